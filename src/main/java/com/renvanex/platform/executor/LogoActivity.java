/*
 * Shows a splash layout found by name, waits 1.5 seconds through a Handler that calls back into
 * this activity, then opens the configured main activity and closes itself.
 */
package com.renvanex.platform.executor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class LogoActivity extends Activity implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
		// Skipped when the activity is already finishing, so nothing is launched after a dismissed
		// splash.
		if (!isFinishing()) {
			ComponentName componentName = new ComponentName(this, AppConfig.getMainActivity());
			Intent intent = new Intent();
			intent.setComponent(componentName);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.init(this);
		setContentView(getResources().getIdentifier("third_logo_layout", "layout", getPackageName()));
		new Handler(this).sendEmptyMessageDelayed(0, 1500L);
	}
}
