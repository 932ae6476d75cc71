package com.facebook;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * a signed-in user's token.
 */
public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Always empty, unlike the real granted set.
     */
    public Set<String> getPermissions() {
        return new HashSet<String>();
    }
}
