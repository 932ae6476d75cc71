/*
 * Holds every server URL as a public static field, filled by initServerDomain from a base address
 * in the app manifest's meta-data. Until that call succeeds the URL fields are null, so it must
 * run before any request helper builds a URL. INIT_SERVER_DONE records that it has run.
 */
package mobi.ixvolio.superarrow.core.util;

import android.content.Context;

import com.xs.easysdk.utils.ApkUtils;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;

public class ServiceEndpoint {
    /**
     * Meta-data key whose value is the base address.
     */
    private static final String SERVER_URL_META = "SuperArrow_ServerUrl";

    /**
     * Default app token that PaymentUtil and PushUtil send when they are not given an app id.
     */
    public static String DEFINE_APP_TOKEN = "zenrovex";
    public static boolean INIT_SERVER_DONE = false;
    public static String SHARE_PREH = "super_arrow_fcm_token";

    public static String SIGN_UP_URL;
    public static String SIGN_IN_URL;
    public static String CONNECT_SOCIAL_URL;
    public static String UNLINK_SOCICAL_ACCOUNT;
    public static String UPDATE_PASSWORD_URL;
    public static String INIT_PASSWORD_URL;
    public static String FORGET_PASSWORD_URL;
    public static String VERIFY_PASSWORD_URL;
    public static String UPDATE_PROFILE_URL;
    public static String UPDATE_EMAIL_URL;
    public static String UPDATE_PHONE_URL;
    public static String UPDATE_USERNAME_URL;
    public static String RETRY_SEND_VERIFY_CODE_URL;
    public static String VERIFY_PHONE_URL;
    public static String GET_USER_PROFILE_URL;
    public static String REGISTER_ADVERTISING_ID;
    public static String CAMPAIGN_ACKNOWLEDGE_URL;
    public static String SERVER_CONFIG_URL;
    public static String PAYMENT_CONFIG_URL;
    public static String CARD_PAYMENT_URL;
    public static String IN_APP_PURCHASE_URL;
    public static String BALANCE_URL;
    public static String PAYMENT_REQUEST_URL;
    public static String PUSH_REGISTER_URL;
    public static String PUSH_UNREGISTER_URL;

    public static void initServerDomain(Context context, OnProcessDoneListener<String> listener) {
        // The paths are appended to this value as is, so it must end with a slash. A value ending
        // in api/ gives api/user/signin, while one ending in api gives apiuser/signin.
        String domain = ApkUtils.getMetaDataValue(context, SERVER_URL_META);
        // An empty value fails with a fixed message and leaves every URL and INIT_SERVER_DONE as
        // they were.
        if (domain.isEmpty()) {
            listener.onFailure("Không tìm thấy địa chỉ máy chủ.");
            return;
        }
        SIGN_UP_URL = domain + "user/signup";
        SIGN_IN_URL = domain + "user/signin";
        CONNECT_SOCIAL_URL = domain + "user/social/connect";
        UNLINK_SOCICAL_ACCOUNT = domain + "user/social/unlink";
        UPDATE_PASSWORD_URL = domain + "user/password/update";
        INIT_PASSWORD_URL = domain + "user/password/init";
        FORGET_PASSWORD_URL = domain + "user/password/forget";
        VERIFY_PASSWORD_URL = domain + "user/password/verify";
        UPDATE_PROFILE_URL = domain + "user/profile/update";
        UPDATE_EMAIL_URL = domain + "user/email/update";
        UPDATE_PHONE_URL = domain + "user/phone/update";
        UPDATE_USERNAME_URL = domain + "user/username/update";
        RETRY_SEND_VERIFY_CODE_URL = domain + "user/phone/resend";
        VERIFY_PHONE_URL = domain + "user/phone/verify";
        GET_USER_PROFILE_URL = domain + "user/profile";
        REGISTER_ADVERTISING_ID = domain + "user/advertising";
        CAMPAIGN_ACKNOWLEDGE_URL = domain + "campaign/acknowledge";
        SERVER_CONFIG_URL = domain + "config/server";
        PAYMENT_CONFIG_URL = domain + "config/payment";
        CARD_PAYMENT_URL = domain + "payment/card";
        IN_APP_PURCHASE_URL = domain + "payment/iap";
        BALANCE_URL = domain + "payment/balance";
        PAYMENT_REQUEST_URL = domain + "payment/request";
        PUSH_REGISTER_URL = domain + "push/register";
        PUSH_UNREGISTER_URL = domain + "push/unregister";
        // Set after all URLs and before onSuccess, so anything the listener starts sees both the
        // flag and the URLs.
        INIT_SERVER_DONE = true;
        listener.onSuccess(domain);
    }
}
