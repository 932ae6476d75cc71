package mobi.ixvolio.superarrow.Interface;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;

/**
 *        Giao dien UI
 */

public interface ISuperArrowUI {
	
	
	
	
	/**
	 *     hien thi menu de login or payment
	 */
	void showLogin(Activity act, OnSuperArrowEventListener l);
	

	void onDestroy();
	
	void showPayment(Activity act, String userToken, String gameAction, String productItemId);
	

	void setSuperArrowListener(OnSuperArrowEventListener l);

	OnSuperArrowEventListener getSuperArrowListener();
	
	/**
	 *     hien thi surperarrow        
	 *    @param act
	 */
	void showFloatingButton(Activity act);
	
	
	
	/**
	 *     an surperarrow        
	 *    @param act
	 */
	void hideFloatingButton(Activity act);
	

	void showAds(Context act, long delay);

	void initFloatingButton(Context activity, ViewGroup layoutContainer);
	
	
	
	
	
}
