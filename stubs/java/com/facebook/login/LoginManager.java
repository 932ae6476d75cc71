package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * the account signed in on the device. There is none, so a login ends in cancel, unless a test's own
 * call sets one with setDeviceAccount.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private AccessToken deviceAccount;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        // Permissions and activity are ignored; the real manager starts Facebook's login activity
        // for them.
        logIn(callback);
    }

    /** Logs in with the device's account, if a test has set one; else the login is cancelled. */
    public void logIn(FacebookCallback<LoginResult> loginCallback) {
        if (deviceAccount == null) {
            loginCallback.onCancel();
        } else {
            AccessToken.setCurrentAccessToken(deviceAccount);
            loginCallback.onSuccess(new LoginResult(deviceAccount));
        }
    }

    public void setDeviceAccount(AccessToken account) {
        deviceAccount = account;
    }
}
