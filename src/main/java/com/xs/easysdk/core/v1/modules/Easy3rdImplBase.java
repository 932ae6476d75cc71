/*
 * Gives each platform implementation a stored init status and runtime-permission helpers. All
 * three permission methods test each non-empty name with PackageManager.checkPermission against
 * the activity's package, skipping empty strings. requestPermissions either answers its Handler at
 * once or asks the system. In the second case it keeps the request code and Handler in fields
 * until the forwarded onMainActivityRequestPermissionsResult answers that same Handler.
 */
package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import java.util.Random;

public abstract class Easy3rdImplBase implements Easy3rdProtocol {

    /**
     * Starts as null, not Status_Init.none, until setStatusInit is called; EasyMgrBase reads it
     * through getStatusInit.
     */
    Status_Init status_init;
    @Override
	public void setStatusInit(Status_Init status_init) {
		this.status_init = status_init;
	}
	@Override
	public Status_Init getStatusInit() {
		return status_init;
	}

	/**
	 * Returns true when every non-empty permission is granted; an empty array, or one holding only
	 * empty strings, gives true.
	 */
	public boolean checkPermissions(Activity mainActivity, String[] permissions){

        PackageManager pkgManager = mainActivity.getPackageManager();
        boolean getAllPermission = true;
        for (int i = 0; i < permissions.length;i++){
            if (permissions[i].equals("")){
                continue;
            }
            boolean result = pkgManager.checkPermission(permissions[i], mainActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            getAllPermission = getAllPermission == true && result == true;
        }
        return getAllPermission;
    }

    /**
     * Returns -1 when all non-empty permissions are granted, otherwise 0, or 1 when ActivityCompat
     * says a rationale should be shown; that rationale check looks only at WRITE_EXTERNAL_STORAGE,
     * whatever was passed in.
     */
    public int checkPermissionsEx(Activity mainActivity, String[] permissions){

        int _result = -1;
        PackageManager pkgManager = mainActivity.getPackageManager();
        boolean getAllPermission = true;
        for (int i = 0; i < permissions.length;i++){
            if (permissions[i].equals("")){
                continue;
            }
            boolean result = pkgManager.checkPermission(permissions[i], mainActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            getAllPermission = getAllPermission == true && result == true;
        }
        if (!getAllPermission){
            _result = 0;
            if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE")){
                _result = 1;
            }
        }
        return _result;
    }

    /**
     * Static, so request codes rise across all instances: each new code is the previous one plus
     * 100 to 199, e.g. 0 plus random 37 plus 100 gives 137, and a next call drawing 5 gives 242.
     */
    static int permissionsRequestIndex = 0;
    int permissionsRequestCode = 0;
    Handler permissionsRequestCallback = null;
    public void requestPermissions(Activity mainActivity, String[] permissions, Handler handle_callback){
        PackageManager pkgManager = mainActivity.getPackageManager();
        boolean getAllPermission = true;
        for (int i = 0; i < permissions.length;i++){
            if (permissions[i].equals("")){
                continue;
            }
            boolean result = pkgManager.checkPermission(permissions[i], mainActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            getAllPermission = getAllPermission == true && result == true;
        }
        // When nothing needs asking, the Handler gets what=0 at once; handleMessage is invoked
        // directly, so it runs synchronously on the caller's thread rather than through the
        // message queue.
        if (Build.VERSION.SDK_INT < 23 || getAllPermission == true) {
            if (handle_callback != null) {
                Message msg = new Message();
                msg.what = 0;
                handle_callback.handleMessage(msg);
            }
            return;//只有 API level 大于等于 23 时才需要申请权限
        }

        Random rand = new Random();
        permissionsRequestCode = permissionsRequestIndex + rand.nextInt(100) + 100;
        permissionsRequestIndex = permissionsRequestCode;
        // Stored so onMainActivityRequestPermissionsResult can answer this caller; a second
        // request before the result arrives replaces both the code and the Handler.
        permissionsRequestCallback = handle_callback;
        ActivityCompat.requestPermissions(mainActivity, permissions, permissionsRequestCode);
    }

    @Override
    public void onMainActivityPause(Activity mainActivity){

    }

    @Override
    public void onMainActivityDestroy(Activity mainActivity) {

    }

    @Override
    public void onMainActivityResume(Activity mainActivity) {

    }

    @Override
    public void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onMainActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes from other requests are ignored, and only the first grant result decides: what=1
        // for granted, -1 for denied.
        if (requestCode == permissionsRequestCode) {
            Message msg = new Message();
            msg.what = 1;

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                msg.what = 1;
            }else if (grantResults[0] == PackageManager.PERMISSION_DENIED){
                msg.what = -1;
            }
            if (permissionsRequestCallback != null){
                permissionsRequestCallback.handleMessage(msg);
            }
        }
    }

}
