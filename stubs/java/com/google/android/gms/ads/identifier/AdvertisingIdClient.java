package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Google Play services' advertising id client: answers the zeroed id that
 * Android gives when ad tracking is off.
 */
public class AdvertisingIdClient {

    public static AdInfo getAdvertisingIdInfo(Context context) {
        return new AdInfo();
    }

    public static class AdInfo {
        public String getId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }
}
