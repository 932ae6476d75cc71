/*
 * Keeps client state in one private SharedPreferences file: the user token, whose presence means
 * signed in, the screen size, and a JSON array of in-app purchase items. The purchase list is
 * always rewritten whole. Add and remove each load it, change it and store it back under the class
 * lock, so two such changes in one process cannot overwrite each other. The class also builds JSON
 * sign-in bodies and fetches the advertising ID.
 */
package mobi.ixvolio.superarrow.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import mobi.ixvolio.superarrow.core.model.InAppPurchaseItem;
import mobi.ixvolio.superarrow.core.model.UserProfile;

public class PreferenceUtil {
    private static final String PREFS_NAME = "super_arrow_prefs";
    private static final String KEY_USER_TOKEN = "super_arrow_pref_user_token";
    private static final String KEY_SCREEN_WIDTH = "super_arrow_pref_screen_width";
    private static final String KEY_SCREEN_HEIGHT = "super_arrow_pref_screen_height";
    private static final String KEY_IN_APP_ITEMS = "super_arrow_pref_in_app_items";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void storePreference(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread, as does every setter here.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void storePreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getPreference(Context context, String key) {
        // A missing key reads as the empty string, which isSignedIn relies on.
        return getPreferences(context).getString(key, "");
    }

    public static boolean isSignedIn(Context context) {
        return !getStoredUserToken(context).isEmpty();
    }

    public static void storeUserCredentials(Context context, UserProfile profile) {
        getPreferences(context).edit().putString(KEY_USER_TOKEN, profile.getUserToken()).commit();
    }

    public static void clearUserCredentials(Context context) {
        // Once the key is removed, isSignedIn returns false.
        getPreferences(context).edit().remove(KEY_USER_TOKEN).commit();
    }

    public static String getStoredUserToken(Context context) {
        return getPreference(context, KEY_USER_TOKEN);
    }

    /**
     * Null when signed out; otherwise a body such as {"user_token":"abc"}.
     */
    public static String constructSigninBodyReq(Context context) {
        if (!isSignedIn(context)) {
            return null;
        }
        try {
            return new JSONObject().put("user_token", getStoredUserToken(context)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String constructSigninBodyReq(Context context, String username, String password) {
        try {
            return new JSONObject().put("username", username).put("password", password).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Play services forbid getAdvertisingIdInfo on the main thread, so call this from a worker.
     * That failure, missing Play services or any other exception yields an empty string.
     */
    public static String getAdvertisingIdClient(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static void storeScreenWidth(Context context, int width) {
        getPreferences(context).edit().putInt(KEY_SCREEN_WIDTH, width).commit();
    }

    public static void storeScreenHeight(Context context, int height) {
        getPreferences(context).edit().putInt(KEY_SCREEN_HEIGHT, height).commit();
    }

    /**
     * With nothing stored, this reads "[]" and returns an empty list. Fields absent from an entry
     * become empty strings through optString. A malformed entry ends the loop, but the items read
     * before it are still returned.
     */
    public static synchronized ArrayList<InAppPurchaseItem> loadListInAppPurchaseItem(Context context) {
        ArrayList<InAppPurchaseItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getPreferences(context).getString(KEY_IN_APP_ITEMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                items.add(new InAppPurchaseItem(obj.optString("receipt_data"), obj.optString("server_id"),
                        obj.optString("character_id"), obj.optString("item_id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Calling the synchronized loader while holding the same class lock works because Java locks
     * are reentrant.
     */
    public static synchronized void addInAppPurchaseItem(Context context, InAppPurchaseItem item) {
        ArrayList<InAppPurchaseItem> items = loadListInAppPurchaseItem(context);
        items.add(item);
        storeInAppPurchaseItems(context, items);
    }

    public static synchronized void removeInAppPurchaseItem(Context context, InAppPurchaseItem item) {
        ArrayList<InAppPurchaseItem> items = loadListInAppPurchaseItem(context);
        // Removes the first loaded item that is equal to the argument under
        // InAppPurchaseItem.equals. When none matches, the same list is stored back unchanged.
        items.remove(item);
        storeInAppPurchaseItems(context, items);
    }

    /**
     * If a JSONException stops the loop, the array built so far is still stored.
     */
    private static void storeInAppPurchaseItems(Context context, ArrayList<InAppPurchaseItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (InAppPurchaseItem item : items) {
                array.put(new JSONObject().put("receipt_data", item.getReceiptData()).put("server_id", item.getServerId())
                        .put("character_id", item.getCharacterId()).put("item_id", item.getItemID()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        storePreference(context, KEY_IN_APP_ITEMS, array.toString());
    }
}
