/*
 * Caches the application's manifest meta-data bundle once and exposes selected keys as strings.
 * Each getter returns empty text when init has not run or the key is absent.
 */
package com.renvanex.platform.executor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用配置，取自 manifest 的 meta-data (Platform_*)
 */
public class AppConfig {
    private static Bundle metaData;

    public static void init(Context context) {
        // Later calls do nothing once a bundle is cached. If the lookup failed, metaData stays
        // null and the next call tries again.
        if (metaData != null) {
            return;
        }
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String getValue(String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getSdkAppId() {
        return getValue("Platform_AppId");
    }

    public static String getChannelId() {
        return getValue("Platform_ChannelId");
    }

    public static String getConfigId() {
        return getValue("Platform_ConfigId");
    }

    public static boolean isDebug() {
        // parseBoolean ignores case and treats "" or any other text as false.
        return Boolean.parseBoolean(getValue("Platform_Debug"));
    }

    public static String getMainActivity() {
        return getValue("Platform_MainActivity");
    }
}
