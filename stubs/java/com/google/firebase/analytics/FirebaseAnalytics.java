package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase (Google's Maven repository only, and a Google service):
 * events and user properties are logged.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    public static FirebaseAnalytics getInstance(Context context) {
        // A new object on each call; Firebase hands out one shared instance.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }

    public static class Param {
        public static final String SIGN_UP_METHOD = "sign_up_method";
        public static final String LEVEL = "level";
        public static final String ACHIEVEMENT_ID = "achievement_id";
    }

    public static class Event {
        public static final String SIGN_UP = "sign_up";
        public static final String LEVEL_UP = "level_up";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }
}
