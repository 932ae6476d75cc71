/*
 * Callback for consume results: the consumed Purchase on success, otherwise the billing response
 * code.
 */
package mobi.ixvolio.superarrow.billing;

import com.android.billingclient.api.Purchase;

public interface OnConsumeResponseListener {

    void onSuccessConsumed(Purchase purchase);
    void onConsumeError(int errorCode);
}
