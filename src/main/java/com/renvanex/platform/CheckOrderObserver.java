/*
 * Turns the server's order-query result into one callback on the listener given to checkOrder. A
 * failed query and a result that does not match the expected form are both reported as 201 with
 * the order-check-failed message.
 */
package com.renvanex.platform;

import com.renvanex.platform.action.ActionObserver;
import com.renvanex.platform.action.Action;

/**
 * 行为观察者，主要用于订单侦听
 */
final class CheckOrderObserver extends ActionObserver {
    private final PlatformSdkListener listener;

    CheckOrderObserver(PaymentInterface payment, Action action, PlatformSdkListener listener) {
        super(action);
        this.listener = listener;
    }

    @Override
    public final void onFailure(int errcode, String errmsg) {
        listener.onCallBack(201, "订单校验失败");
    }

    @Override
    public final void onSuccess(Object data) {
        // The result's string form holds a one-character code followed by a boolean. For example,
        // "2true" gives 200, "1true" gives 201 with the payment-failed message, and "2false" or
        // null falls through to the order-check failure.
        if(data != null && Boolean.parseBoolean(data.toString().substring(1))) {
            if("2".equals(data.toString().substring(0, 1))) {
                listener.onCallBack(200, "支付成功");
            }
            else {
                listener.onCallBack(201, "支付失败");
            }
        }
        else {
            listener.onCallBack(201, "订单校验失败");
        }
    }

}
