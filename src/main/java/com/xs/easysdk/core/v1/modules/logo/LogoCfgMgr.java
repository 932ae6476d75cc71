/*
 * Holds logo-screen settings in static fields; init reads the main activity name from meta-data,
 * and getMainActivityName returns the initial value until init runs.
 */
package com.xs.easysdk.core.v1.modules.logo;

import android.content.Context;

import com.xs.easysdk.utils.ApkUtils;

public class LogoCfgMgr {
	static private String platformId = "";
	static private String platformName = "";
	static private String mainActivityName = "";

	static public void init(Context context) {
		mainActivityName = ApkUtils.getMetaDataValue(context, "EasySdk_Logo_MainActivityName");
	}

	static public String getPlatformId() {
		return platformId;
	}

	static public String getPlatformName() {
		return platformName;
	}

	static public String getMainActivityName() {
		return mainActivityName;
	}
}
