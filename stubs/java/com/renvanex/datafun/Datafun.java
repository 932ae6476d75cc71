package com.renvanex.datafun;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Datafun analytics library, which cannot be had: it logs the events instead
 * of sending them.
 */
public class Datafun {

    public static void init(Context context) {
        Log.i("Datafun", "init " + context.getPackageName());
    }

    public static void onEvent(String eventId, String value) {
        Log.i("Datafun", "event " + eventId + "=" + value);
    }
}
