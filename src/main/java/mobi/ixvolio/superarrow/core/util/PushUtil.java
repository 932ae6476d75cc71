/*
 * Registers or unregisters this device's push token with the server by POSTing device_id and token
 * on a new thread, without reading the reply. Registration takes the app id and profile from
 * FCMPush statics, falling back to DEFINE_APP_TOKEN and an empty user token.
 */
package mobi.ixvolio.superarrow.core.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixvolio.superarrow.core.model.UserProfile;
import mobi.ixvolio.superarrow.firebase.FCMPush;

public class PushUtil {

    public static void sendRegistrationToServer(Context context, String fcmToken) {
        UserProfile profile = FCMPush.userProfile;
        send(ServiceEndpoint.PUSH_REGISTER_URL, context, FCMPush.appId == null ? ServiceEndpoint.DEFINE_APP_TOKEN : FCMPush.appId,
                profile == null ? "" : profile.getUserToken(), fcmToken);
    }

    public static void unregisterPushNotification(Context context, String appId, UserProfile profile) {
        // Sends an empty token; the profile must not be null.
        send(ServiceEndpoint.PUSH_UNREGISTER_URL, context, appId, profile.getUserToken(), "");
    }

    private static void send(String url, Context context, String appId, String userToken, String fcmToken) {
        try {
            final String fullUrl = url + "?app_token=" + appId + "&user_token=" + userToken;
            final String body = new JSONObject().put("device_id", Util.getDeviceId(context)).put("token", fcmToken).toString();
            // The request runs off the caller's thread, so this method returns before it
            // completes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkUtil.sendPOSTRequestToServer(fullUrl, body);
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
