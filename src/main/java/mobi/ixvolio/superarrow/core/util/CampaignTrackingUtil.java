/*
 * Campaign attribution data is kept in shared preferences through PreferenceUtil and read back as
 * a CampaignInfo. A one-time acknowledgement is also posted to the campaign server, linking a user
 * token to the stored install token. storeAgency and storeDataFromAppsflyer write on new
 * background threads, so values may not be readable as soon as they return.
 * acknowledgeDeviceTracking needs the install token that storeAgency writes; until it exists, the
 * method returns without sending anything.
 */
package mobi.ixvolio.superarrow.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.ixvolio.superarrow.core.model.CampaignInfo;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignTrackingUtil {

    /**
     * Holds a long: the user ID after a successful acknowledgement, or -1 after a non-200 reply;
     * only values above zero count as acknowledged.
     */
    private static final String PREFS_IS_ACKNOWLEDGE_TRACKING = "super_arrow_prefs_acknowledge_tracking";
    /**
     * Key under which storeAgency saves its JSON body, later sent as the install token.
     */
    private static final String PREFS_INSTALL_TOKEN = "super_arrow_prefs_install_token";
    /**
     * Set true by storeAgency only after the install token is written, so true means a token has
     * been stored.
     */
    public static final String PREFS_REG_DEFAULT_TRACKING = "super_arrow_prefs_reg_default_tracking";
    private static final String USER_TOKEN_KEY = "user_token";
    private static final String INSTALL_TOKEN_KEY = "install_token";
    private static final String CODE_KEY = "code";

    /**
     * Public preference keys under which the attribution fields are stored and read.
     */
    public static final String DEVICE_KEY = "device";

    public static final String AGENCY_KEY = "agency";

    public static final String SUB_AGENCY_KEY = "subAgency";

    public static final String CAMPAIGN_KEY = "campaign";

    public static final String CONTENT_KEY = "content";

    public static final String DEVICE_ID_KEY = "device_id";

    public static final String MEDIA_SOURCE_KEY = "media-source";

    public static boolean isRegistering = false;

    /**
     * check if device is registered campaign
     */

    public static boolean isRegisterDefaultDeviceTracking(Context context){

        SharedPreferences preferences = PreferenceUtil.getPreferences(context);
        // Returns false when storeAgency has never completed on this device.
        return preferences.getBoolean(PREFS_REG_DEFAULT_TRACKING, false);
    }

    /**
     * get campaign info from share prefer
     * @param context
     * @return
     */

    public static CampaignInfo getCampaignInfo(Context context){

        SharedPreferences sharedPreferences = PreferenceUtil.getPreferences(context);

        // Missing fields come back as empty strings, never null.
        String campaign = sharedPreferences.getString(CAMPAIGN_KEY, "");

        String agency = sharedPreferences.getString(AGENCY_KEY, "");

        String subAgency = sharedPreferences.getString(SUB_AGENCY_KEY, "");

        String content = sharedPreferences.getString(CONTENT_KEY, "");

        // The constructor takes agency first, then campaign, content, subAgency, which differs
        // from the order of the reads above.
        CampaignInfo campaignInfo = new CampaignInfo(agency, campaign, content, subAgency);

        return campaignInfo;
    }

    /**
     * store Agency data
     * @param context
     * @param agency
     */
    public static void storeAgency(final Context context, final String agency, final String subAgency){
        // Runs on a new thread and returns at once. The writes happen one after another, so an
        // exception partway leaves the earlier values stored, and the error is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();

                try{
                    PreferenceUtil.storePreference(context, DEVICE_ID_KEY, Util.getDeviceId(context));

                    PreferenceUtil.storePreference(context, AGENCY_KEY, agency);

                    PreferenceUtil.storePreference(context, DEVICE_KEY, Util.getDeviceInfomation(context));

                    PreferenceUtil.storePreference(context, SUB_AGENCY_KEY, subAgency);

                    // Index 0 is taken as the width and index 1 as the height.
                    int[] screenSize = FunctionsUtil.getScreenSize(context);

                    PreferenceUtil.storeScreenWidth(context, screenSize[0]);

                    PreferenceUtil.storeScreenHeight(context, screenSize[1]);

                    String bodyReq = jsonObject.toString();

                    if (bodyReq != null){
                        PreferenceUtil.storePreference(context, PREFS_INSTALL_TOKEN, bodyReq);
                        // Written after the install token, so the flag is never true while the
                        // token is missing.
                        PreferenceUtil.storePreference(context, PREFS_REG_DEFAULT_TRACKING, true);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();

    }

    public static void storeDataFromAppsflyer(final Context context, final String mediaSource, final String campaign){
        // Same fire-and-forget pattern as storeAgency: an exception is printed and is not reported
        // to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    PreferenceUtil.storePreference(context, CAMPAIGN_KEY, campaign);
                    PreferenceUtil.storePreference(context, MEDIA_SOURCE_KEY, mediaSource);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Acknowledge Device
     * @param context
     * @param userToken
     * @param userId
     */
    public static void acknowledgeDeviceTracking(Context context, String userToken, long userId, String appId){
        JSONObject jsonObject = new JSONObject();
        SharedPreferences sharedPreferences = PreferenceUtil.getPreferences(context);
        // A missing key reads as -1. For example, a stored 42 counts as acknowledged, while -1, 0
        // or a missing key means not yet acknowledged.
        boolean isAcknowledged = sharedPreferences.getLong(PREFS_IS_ACKNOWLEDGE_TRACKING, -1) > 0;

        // only acknowledge once
        if (!isAcknowledged){

            // Null when storeAgency has not finished; returning here lets a later call retry.
            String installToken = sharedPreferences.getString(PREFS_INSTALL_TOKEN, null);

            if (installToken == null)
                return;

            try{
                jsonObject.put(USER_TOKEN_KEY, userToken);
                jsonObject.put(INSTALL_TOKEN_KEY, installToken);
                jsonObject.put("app_token", appId);

                String bodyReq = jsonObject.toString();

                if (bodyReq != null){
                    // The POST is made on the calling thread.
                    String response = NetworkUtil.sendPOSTRequestToServer(ServiceEndpoint.CAMPAIGN_ACKNOWLEDGE_URL, bodyReq);
                    // A null response leaves the stored marker unchanged, so the next call tries
                    // again.
                    if(response != null){
                        JSONObject responseJson = new JSONObject(response);
                        // Success is judged by the "code" field in the JSON body. If that field is
                        // missing, getInt throws a JSONException, which the catch below prints,
                        // and the marker stays unchanged.
                        int responseCode = responseJson.getInt(CODE_KEY);
                        if (responseCode == 200){
                            // If userId is 0 or below, the check above still reads as
                            // unacknowledged, so later calls post again.
                            sharedPreferences.edit().putLong(PREFS_IS_ACKNOWLEDGE_TRACKING, userId).apply();
                        }else{
                            // Writing -1 keeps the device eligible for another attempt.
                            sharedPreferences.edit().putLong(PREFS_IS_ACKNOWLEDGE_TRACKING, -1).apply();
                        }
                    }
                }
            }catch (JSONException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * remove Preferences State
     * @param context
     */
    public static void removePrefs(Context context){

        // Removing only the marker makes the next acknowledgeDeviceTracking call post again,
        // reusing the stored install token.
        PreferenceUtil.getPreferences(context).edit().remove(PREFS_IS_ACKNOWLEDGE_TRACKING).apply();

    }
}
