/*
 * Reports the device's connectivity to one registered Lua function as a string code: "0" for none,
 * "1" for Wi-Fi, "2" for mobile. Both a connectivity broadcast and callback registration run
 * pushNetState, which queues the Lua call on the GL thread through AppActivity.mContext.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NetListener extends BroadcastReceiver {

	/**
	 * Lua function handle; -1 means none is registered and pushes are skipped.
	 */
	public static  int lua_callback = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		pushNetState(context);
	}

	public static void pushNetState(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		int net_code = 0;
		if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			net_code = 1;
		}
		// Checked after Wi-Fi, so mobile wins when both are connected.
		if (mobNetInfo != null && mobNetInfo.isConnected()) {
			net_code = 2;
		}
		final String net_state = String.valueOf(net_code);

		if (lua_callback != -1) {
			AppActivity.mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(lua_callback, net_state);
				}
			});
		}
	}

	public static void setFuncId(int callback) {
		lua_callback = callback;
		pushNetState(AppActivity.mContext);
	}
	
	public static void release() {
		Cocos2dxLuaJavaBridge.releaseLuaFunction(lua_callback);
	}
}
