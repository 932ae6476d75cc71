package mobi.ixvolio.superarrow.Interface;

import android.content.Context;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.PaymentConfig;

/**
 *    Giao dien thanh toan
 */
public interface IPayment {
	/**
	 *    lay cau hinh thanh toan
	 * 
	 */
	PaymentConfig getPaymentConfig();
 
	/**
	 *    xu ly  Thanh toan that
	 * 
	 */
	void processInAppPurchase(String sku, String billingType, String developerPayload, String userToken, OnProcessDoneListener<String> listener);
	
	/**
	 *    xu ly nap the scratch
	 * 
	 */
	void processCScratch(String serviceId, String cardBrand, String cardNumber, String cardPin, String requestToken, String userToken, OnProcessDoneListener<String> listener);
	
	void onDestroy();
	
	void requestPaymentConfig(Context context, String userToken, String requestToken, String langCode, String osTarget);
	
}
