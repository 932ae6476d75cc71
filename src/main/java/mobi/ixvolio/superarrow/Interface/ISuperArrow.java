/*
 * Declares the SDK's outward contract for a host game: initialising with an Activity, checking and
 * ending sign-in, showing login and payment screens, showing or hiding a floating button,
 * forwarding activity results and attaching an event listener. It holds no state or logic;
 * implementations carry all behaviour.
 */
package mobi.ixvolio.superarrow.Interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;
import mobi.ixvolio.superarrow.core.model.SDKProductObject;

/**
 *    Giao dien Super Arrow
 * 
 */
public interface ISuperArrow {
	
	
	
	void init(Activity activity);

	boolean isSignedIn(Context context);
	
	void showLogin(Activity activity, OnSuperArrowEventListener l);

	/**
	 * One payment entry takes a whole SDKProductObject plus a game action, while showPayment below
	 * takes only product id and name strings.
	 */
	void showPaymentRequest(Activity activity, String createdGameId, String gameAction, SDKProductObject productObj);

	void showFloatingButton(Activity act);
	
	void hideFloatingButton(Activity act);
	
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void showPayment(Activity activity, String createdGameId, String productId, String productName);

	IUserInfo getUserInfo();

	void signout(Context context);

	void onPurchaseCompleted();

	void addSuperArrowEventListener(OnSuperArrowEventListener l);

	/**
	 * Takes no argument, so removal cannot target one listener among several.
	 */
	void removeSuperArrowEventListener();

	void initFloatingButton(Context activity, ViewGroup layoutContainer);

}
