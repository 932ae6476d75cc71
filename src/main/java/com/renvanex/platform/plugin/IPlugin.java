/*
 * Plugin contract: setup with a Context, activity lifecycle callbacks, new intents and a login
 * event.
 */
package com.renvanex.platform.plugin;

import android.content.Context;
import android.content.Intent;

public interface IPlugin {
	void init(Context context);

	void onStart();

	void onStop();

	void onPause();

	void onResume();

	void onRelease();

	void onNewIntent(Intent intent);

	void onLogined();
}
