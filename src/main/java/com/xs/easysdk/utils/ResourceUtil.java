/*
 * Checks whether external storage is mounted and returns its root path with a trailing separator
 * appended.
 */
package com.xs.easysdk.utils;

import android.os.Environment;

import java.io.File;

public class ResourceUtil {

    public static boolean isSdcardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
