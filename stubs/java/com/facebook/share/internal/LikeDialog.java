package com.facebook.share.internal;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * a like needs a signed-in user; with none it ends in cancel.
 */
public class LikeDialog {
    private FacebookCallback<Result> callback;

    public LikeDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(LikeContent content) {
        return true;
    }

    public void show(LikeContent content) {
        if (AccessToken.getCurrentAccessToken() == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new Result());
        }
    }

    public static class Result {
    }
}
