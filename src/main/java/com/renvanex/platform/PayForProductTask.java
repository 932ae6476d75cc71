/*
 * Runs on the UI thread to start the server payment request. It shows the progress dialog, sends
 * the parameter map through a PaymentAction and attaches a PayCallback, which closes the dialog
 * and continues to the third-party payment.
 */
package com.renvanex.platform;

import com.renvanex.platform.action.PaymentAction;

import java.util.Map;

/**
 * 负责支付请求流程处理，从服务器请求，到第三方支付发起前处理
 */
final class PayForProductTask implements Runnable {
    private final Map params;
    private PaymentInterface payment;

    PayForProductTask(PaymentInterface payment, Map params) {
        this.payment = payment;
        this.params = params;
    }

    public final void run() {
        PlatformSdk.getInstance().showProgress();

        PaymentAction action = new PaymentAction(payment.activity);
        action.putReqData(params);
        action.addObserver(new PayCallback(payment, action, params));
        action.actionStart();
    }
}
