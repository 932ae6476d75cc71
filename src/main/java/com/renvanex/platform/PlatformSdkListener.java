/*
 * Single callback through which login, payment and order-check results arrive as a state code and
 * a message.
 */
package com.renvanex.platform;

/**
 * 登陆，支付以及验证结果回调接口
 */
public interface PlatformSdkListener {
    public void onCallBack(int state, String msg);
}
