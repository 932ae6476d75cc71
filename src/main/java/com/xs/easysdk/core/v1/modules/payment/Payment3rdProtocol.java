/*
 * Operations a third-party payment platform exposes: setting a result listener, paying,
 * initialising with SKUs and a key, price queries and receipt checks.
 */
package com.xs.easysdk.core.v1.modules.payment;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

// 第3方平台接口层
public interface Payment3rdProtocol extends Easy3rdProtocol{
	void setPayment3rdListener(Payment3rdListener listener);
	void pay(PaymentInfo payinfo);
	
	void InitPaySDK(String skus, String basekey);
	void QueryLocalPrice();
	void CheckReceiptCallBack(int mReceiptErrorCode,String orderId);
}
