package com.renvanex.datafun;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Datafun analytics library, which cannot be had: it records the events in
 * memory and logs them instead of sending them.
 */
public class Datafun {
    public static final List<String> events = new ArrayList<String>();

    public static void init(Context context) {
        Log.i("Datafun", "init " + context.getPackageName());
    }

    public static void onEvent(String eventId, String value) {
        events.add(eventId + "=" + value);
        Log.i("Datafun", "event " + eventId + "=" + value);
    }
}
