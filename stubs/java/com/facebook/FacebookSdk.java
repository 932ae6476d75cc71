package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * the SDK set-up is only logged.
 */
public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize");
    }

    public static void setApplicationId(String applicationId) {
        Log.i("FacebookSdk", "applicationId " + applicationId);
    }

    public static void setApplicationName(String applicationName) {
        Log.i("FacebookSdk", "applicationName " + applicationName);
    }
}
