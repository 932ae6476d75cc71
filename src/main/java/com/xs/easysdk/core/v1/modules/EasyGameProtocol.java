/*
 * Game-facing contract of a module manager: the game forwards its main activity's lifecycle and
 * permission results, calls initInGame, and registers a listener that receives the message codes
 * declared here.
 */
package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface EasyGameProtocol {
    ///////////////////////////系统定义的部分////////////////////////////

    public static final int Const_Module_Init_Success = 101;
    /**
     * 101 and 102 report the combined init outcome of all platforms; 500 carries the text of a
     * load error.
     */
    public static final int Const_Module_Init_Fail = 102;

    public static final int Const_Module_Exception = 500;
    public static final int Const_Module_CHECKRECIPT = 600;

    public void onMainActivityCreate(Activity pActivity, Bundle savedInstanceState);

    public void onMainActivityPause(Activity mainActivity);
    public void onMainActivityDestroy(Activity mainActivity);
    public void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data);
    public void onMainActivityResume(Activity mainActivity);
    public void onMainActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void initInGame();

    public void setEasyGameListener(EasyGameListener easy_game_listener);
    public EasyGameListener getEasyGameListener();
}
