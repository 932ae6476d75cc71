/*
 * Forwards login and payment steps to Datafun as fixed event ids, each paired with a status
 * string.
 */
package com.renvanex.platform.util;

import android.app.Activity;

import com.renvanex.datafun.Datafun;

/**
 * 登录与支付的漏斗统计事件，交给 Datafun
 */
public class AnalyticsData {

    /**
     * Start events carry the constant value "0", and result events carry the outcome number.
     */
    public static void loginThirdEvent(Activity activity) {
        Datafun.onEvent("1010200", "0");
    }

    /**
     * Only state reaches Datafun, as its decimal text; for example, -1 becomes "-1".
     */
    public static void loginThirdResEvent(Activity activity, int state, String msg) {
        Datafun.onEvent("1010201", String.valueOf(state));
    }

    public static void loginServerResEvent(Activity activity, int result, String msg) {
        Datafun.onEvent("1010202", String.valueOf(result));
    }

    public static void payServerEvent(Activity activity) {
        Datafun.onEvent("1010300", "0");
    }

    public static void payServerResEvent(Activity activity, int result, String msg) {
        Datafun.onEvent("1010301", String.valueOf(result));
    }

    public static void payThirdResEvent(Activity activity, int state, String msg) {
        Datafun.onEvent("1010302", String.valueOf(state));
    }
}
