package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's activity: loads the game's native library named by the
 * manifest meta-data "android.app.lib_name" and runs GL-thread work on the main thread.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            System.loadLibrary(meta.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Cocos2dxActivity", "no lib_name", e);
        }
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
