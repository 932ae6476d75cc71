/*
 * Adds the payment config from the shared SuperArrow instance on top of the base fragment and
 * shows transfer rates in the inherited grid view.
 */
package mobi.ixvolio.superarrow;

import android.app.ProgressDialog;
import android.os.Bundle;

import java.util.List;

import mobi.ixvolio.superarrow.adapter.PaymentTransferRateAdapter;
import mobi.ixvolio.superarrow.core.model.PaymentFormatItem;

public class BasePaymentFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// mSuperArrow is set by the superclass only when an activity is attached. paymentConfig
    	// stays null when Payment() returns null.
    	if(mSuperArrow.Payment() != null)
            paymentConfig = mSuperArrow.Payment().getPaymentConfig();
    	// This replaces the dialog built in the superclass.
    	mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage("Đang xử lí...");
		mProgressDialog.setCancelable(false);
    }
    
    protected void showTransferRate(List<PaymentFormatItem> lstFormat) {
		// gridview must be assigned before this is called.
		PaymentTransferRateAdapter adapter = new PaymentTransferRateAdapter(mActivity, lstFormat);
		gridview.setAdapter(adapter);
    }
}
