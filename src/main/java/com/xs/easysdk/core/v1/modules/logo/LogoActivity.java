/*
 * Shows a logo screen for 1.5 seconds, then opens the activity whose class name LogoCfgMgr read
 * from meta-data and finishes itself. onCreate loads that setting and posts a delayed message to
 * this activity, and handleMessage does the hand-off.
 */
package com.xs.easysdk.core.v1.modules.logo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class LogoActivity extends Activity implements Handler.Callback {

	static public String TAG = "LogoActivity";

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		LogoCfgMgr.init(this);

		String packageName = getPackageName();
		Resources resources = getResources();
		int layout = resources.getIdentifier("third_logo_layout", "layout", packageName);

		// getIdentifier returns 0 when no layout of that name exists, so the screen is left
		// without content instead of failing.
		if (layout != 0x0) {
			setContentView(layout);
		}
		else {
			Log.e(TAG, "get logo layout failed!!");
		}


		// set logo show time
		final Handler handler = new Handler(this);
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	@Override

	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			// Skips the launch if the activity is already closing, for example because the user
			// left during the delay.
			if (!isFinishing()) {
				Log.e(TAG, "handleMessage");
				Log.e(TAG, "getMainActivityName : " + LogoCfgMgr.getMainActivityName());
				ComponentName cn = new ComponentName(this, LogoCfgMgr.getMainActivityName());
				Intent intent = new Intent();
				intent.setComponent(cn);
				startActivity(intent);
				finish();
			}
		}
		return false;
	}
}
