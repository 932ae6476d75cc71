/*
 * Observes the server payment request and then the third-party payment that it starts. The server
 * result is logged to analytics and closes the progress dialog. On success, the request map goes
 * to the executor's thirdPay with this object as its listener. The third-party result then returns
 * through onCallBack to the game's listener.
 */
package com.renvanex.platform;

import com.renvanex.platform.action.ActionObserver;
import com.renvanex.platform.action.Action;
import com.renvanex.platform.util.AnalyticsData;

import java.util.Map;

/**
 * 行为观察者，主要用于支付侦听
 */
final class PayCallback extends ActionObserver implements PlatformSdkListener {
    private PaymentInterface payment;
    private Map<String, String> params;

    public PayCallback(PaymentInterface payment, Action action, Map params) {
        super(action);

        this.payment = payment;
        this.params = params;
    }

    /**
     * Called by the subclass's thirdPay code. It records the third-party result before forwarding
     * it unchanged.
     */
    public final void onCallBack(int state, String msg) {
        AnalyticsData.payThirdResEvent(payment.activity, state, msg);
        payment.listener.onCallBack(state, msg);
    }

    @Override
    public final void onFailure(int errcode, String errmsg) {
        AnalyticsData.payServerResEvent(payment.activity, -1, errmsg);
        
        PlatformSdk.getInstance().dismissProgress();
        // A server failure ends the flow here with 201, so thirdPay is not reached.
        payment.listener.onCallBack(201, errcode + " | " + errmsg);
    }

    @Override
    public final void onSuccess(Object data) {
        AnalyticsData.payServerResEvent(payment.activity, 1, data.toString());
        
        PlatformSdk.getInstance().dismissProgress();

        // Reads the trade code from the same map that was sent with the request, so getOrderId
        // returns it while thirdPay runs and afterwards.
        payment.tradeCode = params.get(PaymentInterface.ARG_TRADE_CODE);
        payment.thirdPay(params, this);
    }
}
