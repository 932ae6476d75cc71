/*
 * Static Android helpers that read the app's display label, the effective screen orientation and
 * the default mobile proxy. Each method reads system services from the Context or Activity passed
 * in and keeps no state. getAppName returns null on failure. getScreenOrient works out
 * orientations that are not fixed from the display size. getProxy returns a host only on an
 * available mobile connection.
 */
package com.xs.easysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.DisplayMetrics;

import org.apache.http.HttpHost;

/**
 * 实用型方法集合
 */
public class SystemUtil {

	/**
	 * 获取app名称
	 * 
	 */
	public static String getAppName(Context context) {
		String appName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
			// appName stays null if the package lookup throws.
			appName = packageManager.getApplicationLabel(applicationInfo)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获得屏幕方向
	 * 
	 * @see ActivityInfo
	 * @param activity
	 * @return 参数参考 ActivityInfo.SCREEN_ORIENTATION系列
	 */
	public static int getScreenOrient(Activity activity) {
		int orient = activity.getRequestedOrientation();
		// Only an explicit landscape or portrait request is returned unchanged; any other
		// requested value is replaced by the display's current shape.
		if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				&& orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// 配置为未确定时实际方向
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			// A 1080x1920 display gives portrait; equal width and height counts as landscape.
			if (dm.widthPixels < dm.heightPixels)
				orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			else
				orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return orient;
	}

	/**
	 * 代理 获得默认的代理
	 * 
	 * @param context
	 * @return 代理
	 */
	public static HttpHost getProxy(Context context) {
		HttpHost result = null;
		// Check for proxy
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// NOTE: If connecting to a proxy, requires
		// android.permission.ACCESS_NETWORK_STATE
		NetworkInfo ni = manager.getActiveNetworkInfo();
		// No active network, or a non-mobile one such as Wi-Fi, leaves the result null.
		if (ni != null && ni.isAvailable()
				&& ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			// A missing host or a port of -1 means no default proxy is configured.
			if (host != null && port != -1) {
				result = new HttpHost(host, port);
			}
		}
		return result;
	}

}
