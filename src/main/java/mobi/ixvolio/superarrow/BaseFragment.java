/*
 * Base fragment that caches the hosting activity as a SuperArrowActivity, the shared SuperArrow
 * instance and its server config once it is created while attached. It also prepares a progress
 * dialog that the user cannot dismiss. Subclasses call showLoading and dismissLoading from any
 * thread, and both post their work to the UI thread. The other fields are for subclasses to fill.
 */
package mobi.ixvolio.superarrow;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import mobi.ixvolio.superarrow.core.model.PaymentConfig;
import mobi.ixvolio.superarrow.core.model.ServerConfig;

public class BaseFragment extends Fragment {
	public SuperArrowActivity mActivity;
	protected SuperArrow mSuperArrow;
	protected ServerConfig serverConfig;
	protected PaymentConfig paymentConfig;
	protected ProgressDialog mProgressDialog;
	protected CallbackManager callbackManager;
	protected AccessToken facebookAccessToken;
	protected GridView gridview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Without an activity every field stays null, so showLoading and dismissLoading must only
	    // be called after onCreate has run while attached.
	    if(getActivity() != null) {
	        mActivity = (SuperArrowActivity)getActivity();
	        mSuperArrow = SuperArrow.getInternalInstance();
	        serverConfig = mSuperArrow.getServerConfig();
    		mProgressDialog = new ProgressDialog(mActivity);
    		mProgressDialog.setMessage("Đang xử lí...");
    		mProgressDialog.setCancelable(false);
    	}
	}
    
		
	protected void showLoading() {
		// Posting to the UI thread lets callbacks on background threads show the dialog, and the
		// null check covers a dialog that was never built.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mProgressDialog != null)
					mProgressDialog.show();
			}
		});
		
	}
	
	protected void dismissLoading() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		});
	}
}
