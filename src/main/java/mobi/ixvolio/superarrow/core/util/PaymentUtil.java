/*
 * Talks to the payment server for the game client. The two config lookups send a GET and pass the
 * reply through readOk, so callers get a model object only for JSON whose code is 200, and null
 * otherwise. Card payments and payment requests go through post, and in-app receipts through
 * postToServer. Both paths end in answer, which maps the reply's code and message onto the
 * listener's onSuccess or onFailure. Every URL except the server config one carries app_token and
 * user_token as query parameters.
 */
package mobi.ixvolio.superarrow.core.util;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.PaymentConfig;
import mobi.ixvolio.superarrow.core.model.ServerConfig;
import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

public class PaymentUtil {
    public static final String ITEM_ID_KEY = "item_id";
    public static final String CODE_KEY = "code";
    public static final String MESSAGE_KEY = "message";
    public static final String VXU_KEY = "vxu";
    /**
     * Text handed to onFailure by post when the network helper returns null.
     */
    private static final String GENERAL_MESSAGE = "Có lỗi xảy ra.";

    /**
     * Null when the reply is missing, is not JSON, or carries any code other than 200, so callers
     * must check.
     */
    public static ServerConfig getServerConfig(Context context, String appId) {
        JSONObject obj = readOk(NetworkUtil.sendGETRequestToServer(ServiceEndpoint.SERVER_CONFIG_URL + "?app_token=" + appId));
        return obj == null ? null : new ServerConfig(obj);
    }

    /**
     * Same null rule as getServerConfig; all six identifiers go into the query string of a single
     * GET.
     */
    public static PaymentConfig getPaymentConfig(Context context, String appId, String userToken, String serverId,
                                                 String characterId, String packageName, String itemId) {
        String url = ServiceEndpoint.PAYMENT_CONFIG_URL + "?app_token=" + appId + "&user_token=" + userToken
                + "&server_id=" + serverId + "&character_id=" + characterId + "&package_name=" + packageName + "&item_id=" + itemId;
        JSONObject obj = readOk(NetworkUtil.sendGETRequestToServer(url));
        return obj == null ? null : new PaymentConfig(obj);
    }

    /**
     * The body holds the card series, code and type plus the server, character and item ids. A
     * JSONException while building it reaches the listener as its message.
     */
    public static void processCScratch(UserProfile profile, String appId, String cSeries, String cCode, String cType,
                                       String serverId, String characterId, String itemId, OnProcessDoneListener<String> listener) {
        try {
            JSONObject body = new JSONObject().put("series", cSeries).put("code", cCode).put("type", cType)
                    .put("server_id", serverId).put("character_id", characterId).put("item_id", itemId);
            post(ServiceEndpoint.CARD_PAYMENT_URL, appId, profile.getUserToken(), body, listener);
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * Uses postToServer, which throws IOException on transport failure. e.toString() begins with
     * the exception's class name, so the listener can tell a transport error from a server
     * refusal, whose text is only the message.
     */
    public static void processInAppPurchase(UserProfile profile, String appId, String receiptData, String serverId,
                                            String characterId, String itemId, OnProcessDoneListener<String> listener) {
        try {
            JSONObject body = new JSONObject().put("receipt_data", receiptData).put("server_id", serverId)
                    .put("character_id", characterId).put("item_id", itemId);
            answer(NetworkUtil.postToServer(ServiceEndpoint.IN_APP_PURCHASE_URL + "?app_token=" + appId + "&user_token="
                    + profile.getUserToken(), body.toString()), listener);
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        } catch (IOException e) {
            // Callers keep the stored receipt when this names TimeoutException or UnknownHostException.
            listener.onFailure(e.toString());
        }
    }

    /**
     * Returns the reply unparsed and always sends DEFINE_APP_TOKEN as the app token.
     */
    public static String getBalance(String userToken) {
        return NetworkUtil.sendGETRequestToServer(ServiceEndpoint.BALANCE_URL + "?app_token=" + ServiceEndpoint.DEFINE_APP_TOKEN
                + "&user_token=" + userToken);
    }

    /**
     * Also sends DEFINE_APP_TOKEN. The outcome is shown on the given activity: the server message
     * goes in an info dialog, or the error text in an error dialog.
     */
    public static void paymentRequest(final Activity activity, String userToken, String serverId, String characterId, String itemId) {
        try {
            JSONObject body = new JSONObject().put("server_id", serverId).put("character_id", characterId).put("item_id", itemId);
            post(ServiceEndpoint.PAYMENT_REQUEST_URL, ServiceEndpoint.DEFINE_APP_TOKEN, userToken, body, new OnProcessDoneListener<String>() {
                @Override
                public void onSuccess(String message) {
                    FunctionsUtil.ShowInfoDialog(activity, message);
                }

                @Override
                public void onFailure(String error) {
                    FunctionsUtil.showErrorDialog(activity, error);
                }
            });
        } catch (JSONException e) {
            FunctionsUtil.showErrorDialog(activity, e.getMessage());
        }
    }

    /**
     * A null reply becomes GENERAL_MESSAGE so the listener still hears back; any other reply is
     * judged by answer.
     */
    private static void post(String url, String appId, String userToken, JSONObject body, OnProcessDoneListener<String> listener) {
        String jsonRes = NetworkUtil.sendPOSTRequestToServer(url + "?app_token=" + appId + "&user_token=" + userToken, body.toString());
        if (jsonRes == null) {
            listener.onFailure(GENERAL_MESSAGE);
            return;
        }
        answer(jsonRes, listener);
    }

    /**
     * Example: {"code":200,"message":"ok"} gives onSuccess("ok"), and {"code":3,"message":"no"}
     * gives onFailure("no"). A reply that is not JSON, or lacks code or message, gives onFailure
     * with the parser's exception message.
     */
    private static void answer(String jsonRes, OnProcessDoneListener<String> listener) {
        try {
            JSONObject obj = new JSONObject(jsonRes);
            if (obj.getInt(CODE_KEY) == 200) {
                listener.onSuccess(obj.getString(MESSAGE_KEY));
            } else {
                listener.onFailure(obj.getString(MESSAGE_KEY));
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * Catches every Exception, not only JSONException, so a null reply also comes back as null
     * instead of propagating.
     */
    private static JSONObject readOk(String jsonRes) {
        try {
            JSONObject obj = new JSONObject(jsonRes);
            return obj.getInt(CODE_KEY) == 200 ? obj : null;
        } catch (Exception e) {
            return null;
        }
    }
}
