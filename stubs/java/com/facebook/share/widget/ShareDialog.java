package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook Android SDK 4.x (a sign-in service that cannot be had here):
 * a share is only logged.
 */
public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    /**
     * Never called back, unlike the real dialog.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public static void show(Activity activity, SharePhotoContent content) {
        Log.i("ShareDialog", "share " + content);
    }
}
