/*
 * Payment front end that the SDK forwards to. A subclass, loaded once by reflection, supplies
 * thirdPay. A purchase flows from payForProduct (which builds a map if given separate arguments)
 * to a UI-thread PayForProductTask, then to the server request, then to PayCallback, then to
 * thirdPay, and the result finally reaches the listener stored here. checkOrder runs a separate
 * server query whose result CheckOrderObserver reports. The activity comes from init, and the
 * listener comes from PlatformSdk.setListener.
 */
package com.renvanex.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.renvanex.platform.action.OrderQueryAction;
import com.renvanex.platform.util.AnalyticsData;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方支付接口，应由相应平台的实现类来继承；<br>
 * PlatformSdk中与支付相关的接口调用最终都会转发到子类中做支付处理
 */
public abstract class PaymentInterface {
    /**
     * Keys of the parameter map that is passed through payForProduct, PaymentAction and thirdPay.
     */
    public static final String ARG_CP_ORDER_ID      = "order_id";              // CP订单编号

    public static final String ARG_PRODUCT_ID       = "product_id";
    public static final String ARG_PRODUCT_NAME     = "product_name";
    public static final String ARG_PRODUCT_COUNT    = "product_count";

    public static final String ARG_PRODUCT_PRICE    = "product_price";

    public static final String ARG_ROLE_ID          = "role_id";
    public static final String ARG_ROLE_NAME        = "role_name";
    public static final String ARG_ROLE_GRADE       = "role_grade";
    public static final String ARG_ROLE_BALANCE     = "role_balance";
    public static final String ARG_SERVER_ID        = "server_id";

    public static final String ARG_TRADE_CODE       = "trade_code";            // SDK订单号
    public static final String ARG_NOTIFY_URL       = "notify_url";            // 开发者服务器的异步通知url
    public static final String ARG_PLATFORM_NOTIFY_URL = "platform_notify_url";// 平台服务器的异步通知url
    public static final String ARG_CLIENT_CALLBACK  = "client_callback";       // 客户端回调
    public static final String ARG_THIRDPARTY_CALLBACK = "platform_callback";  // 第三方客户端回调
    public static final String ARG_EXT              = "ext";                   // 扩展信息

    /**
     * Static and protected so that PlatformSdk.hookSelf can replace it with a wrapper; getInstance
     * then returns the replacement.
     */
    protected static PaymentInterface executor;

    /**
     * 获取实体类，并加载相应的实现类
     */
    public static PaymentInterface getInstance() {
        // Loaded lazily from a fixed class name. If that class is missing or cannot be created,
        // the stack trace is printed, null is returned, and the next call tries again.
        if (executor == null) {
            try {
                Class<?> executing = Class.forName("com.renvanex.platform.executor.PaymentExecutor");
                executor = (PaymentInterface) executing.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return executor;
    }

    public static PlatformSdkListener getListener() {
        // Reads the listener from the current executor, so after hookSelf swaps the executor this
        // is the wrapper's field.
        return getInstance().listener;
    }

    public static void setListener(PlatformSdkListener listener) {
        PaymentInterface.getInstance().listener = listener;
    }

    protected Activity activity;
    /**
     * Set by PayCallback after the server accepts the request, and null until then.
     */
    protected String tradeCode;
    protected PlatformSdkListener listener;

    protected PaymentInterface() {

    }

    protected void init(Activity activity) {
        this.activity = activity;
    }

    protected void release() {

    }

    public abstract Object getExt();

    /**
     * 获取订单号
     */
    public String getOrderId() {
        return tradeCode;
    }

    /**
     * 重置支付状态，默认不做处理
     */
    public void resetPayState() {

    }

    /**
     * 校验订单
     * 
     * @param orderId 订单号
     * @param paymentType 支付类型
     * @param listener 回调
     */
    public void checkOrder(String orderId, int paymentType, PlatformSdkListener listener) {
        // A null or empty order id is rejected at once with 201, without any server query.
        if(TextUtils.isEmpty(orderId)) {
            listener.onCallBack(201, "订单号为空");
            return;
        }

        OrderQueryAction action = new OrderQueryAction(activity);
        action.putReqData(orderId, paymentType);
        action.addObserver(new CheckOrderObserver(this, action, listener));
        action.actionStart();
    }

    /**
     * 由子类实现第三方支付接口调用
     */
    public abstract void thirdPay(Map<String, String> params, PlatformSdkListener listener);

    /**
     * 准备好支付参数，提交支付请求
     */
    public void payForProduct(Map<String, String> params) {
        AnalyticsData.payServerEvent(activity);

        // Posted through the PlatformSdk activity, so PlatformSdk.init must have run first.
        PlatformSdk.runOnUiThread(new PayForProductTask(this, params));
    }

    /**
     * 准备好支付参数，提交支付请求
     */
    public void payForProduct(String orderId, String productId, String productName,
            String productPrice, String productCount, String roleId, String roleName,
            String roleGrade, String roleBalance, String serverId, String notifyUrl, String ext) {
        // Wraps the separate arguments under the ARG_ keys and stores null arguments as null
        // values.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ARG_CP_ORDER_ID, orderId);
        params.put(ARG_PRODUCT_ID, productId);
        params.put(ARG_PRODUCT_NAME, productName);
        params.put(ARG_PRODUCT_PRICE, productPrice);
        params.put(ARG_PRODUCT_COUNT, productCount);

        params.put(ARG_ROLE_ID, roleId);
        params.put(ARG_ROLE_NAME, roleName);
        params.put(ARG_ROLE_GRADE, roleGrade);
        params.put(ARG_ROLE_BALANCE, roleBalance);
        params.put(ARG_SERVER_ID, serverId);

        params.put(ARG_NOTIFY_URL, notifyUrl);
        params.put(ARG_EXT, ext);

        payForProduct(params);
    }
}
