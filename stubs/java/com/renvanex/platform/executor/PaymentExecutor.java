package com.renvanex.platform.executor;

import com.renvanex.platform.PaymentInterface;
import com.renvanex.platform.PlatformSdkListener;

import java.util.Map;

/**
 * Stand-in for the channel's payment executor, whose billing SDK cannot be had: the channel pay
 * always answers unpaid (201).
 */
public class PaymentExecutor extends PaymentInterface {

    @Override
    public Object getExt() {
        return "";
    }

    @Override
    public void thirdPay(Map<String, String> params, PlatformSdkListener listener) {
        listener.onCallBack(201, "unpaid " + params.get(ARG_TRADE_CODE));
    }
}
