/*
 * Thin helpers for device identity, device description, MD5 hashing and null-or-empty checks, each
 * delegating to another class.
 */
package mobi.ixvolio.superarrow.core.util;

import android.content.Context;
import android.provider.Settings;

import com.xs.easysdk.utils.NetDataUtils;

import mobi.ixvolio.superarrow.util.FunctionsUtil;

import org.cocos2dx.lua.AppSystem;

public class Util {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceIdVGP(Context context) {
        // String.valueOf turns a null ID into the text "null", so this never returns null.
        return String.valueOf(getDeviceId(context));
    }

    public static String getDeviceInfomation(Context context) {
        // Example: device name X and OS version 13 give "X Android 13".
        return AppSystem.getInstance().GetDeviceName() + " Android " + AppSystem.getInstance().GetDeviceOsVersion();
    }

    public static String MD5(String text) {
        return NetDataUtils.getMD5String(text);
    }

    public static boolean isNullOrEmpty(String value) {
        return FunctionsUtil.isNullOrEmpty(value);
    }
}
