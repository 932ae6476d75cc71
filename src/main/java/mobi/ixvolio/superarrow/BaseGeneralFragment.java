/*
 * Repeats BaseFragment's onCreate setup after calling it, so when attached the cached fields and
 * the progress dialog are assigned a second time, and the new dialog replaces the one the
 * superclass built.
 */
package mobi.ixvolio.superarrow;

import android.app.ProgressDialog;
import android.os.Bundle;

public class BaseGeneralFragment extends BaseFragment {
	  @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if(getActivity() != null) {
	        mActivity = (SuperArrowActivity)getActivity();
	        mSuperArrow = SuperArrow.getInternalInstance();
	        serverConfig = mSuperArrow.getServerConfig();
    		mProgressDialog = new ProgressDialog(mActivity);
    		mProgressDialog.setMessage("Đang xử lí...");
    		mProgressDialog.setCancelable(false);
    	}
    }
}
