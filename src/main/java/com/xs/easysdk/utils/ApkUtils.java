/*
 * Reads one manifest meta-data value per call and queries the package manager again each time.
 */
package com.xs.easysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ApkUtils {

    // manifest meta-data value as text, "" when absent
    public static String getMetaDataValue(Context ctx, String key) {
        try {
            Bundle bundle = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Numbers and booleans in meta-data come back as their String.valueOf text; for
            // example, 5 gives "5".
            if (bundle != null && bundle.get(key) != null) {
                return String.valueOf(bundle.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
