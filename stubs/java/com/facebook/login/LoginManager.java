package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * the account signed in on the device. There is none, so a login ends in cancel, unless a test's own
 * call sets one with setDeviceAccount.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private AccessToken deviceAccount;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }

    public void setDeviceAccount(AccessToken account) {
        deviceAccount = account;
    }

    public AccessToken getDeviceAccount() {
        return deviceAccount;
    }
}
