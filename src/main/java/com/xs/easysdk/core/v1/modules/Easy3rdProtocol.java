/*
 * Contract each platform implementation meets: an init status the manager reads and writes,
 * string-keyed function calls, and activity lifecycle hooks that the manager forwards from the
 * main activity.
 */
package com.xs.easysdk.core.v1.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface Easy3rdProtocol {
	/**
	 * success and failed are written by EasyMgrBase; its failure check treats none as still
	 * pending.
	 */
	public enum Status_Init {
		none,
		success,
		failed
	}

	public void setStatusInit(Status_Init status_init);
	public Status_Init getStatusInit();

	public void initInGame();
	public String getInfo();
	public boolean isSupportFunction(String func_name);
	public String callFunction(String func_name, String paramString);

	public void onMainActivityResume(Activity mainActivity);
	public void onMainActivityPause(Activity mainActivity);
	public void onMainActivityDestroy(Activity mainActivity);
	public void onMainActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data);
	public void onMainActivityCreate(Activity pActivity, Bundle savedInstanceState) ;
	public void onMainActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
