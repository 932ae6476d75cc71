/*
 * Reads device, locale and carrier details from Android system services and returns them as
 * strings. It also fetches the Google advertising ID on a background thread and passes it to
 * AppActivity.SetVid, and clears WebView cookies. Most methods read AppActivity.mContext, so that
 * context must be set before they are called. getInstance creates one shared instance lazily, and
 * the class keeps no other state.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

public class AppSystem {

	//单例模式
	private static AppSystem mInstance = null;

	/**
	 * Creates the instance on the first call only; later calls return that same object.
	 */
	public static AppSystem getInstance() {
		if (mInstance == null) {
			mInstance = new AppSystem();
		}
		return mInstance;
	}

    public String GetUdid(){
        String device_id = Settings.System.getString(AppActivity.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return device_id;
    }


    private static String getLocalMac() {
        //wifi mac地址
        //必须是已方案连接Wifi,否则获取不到
        WifiManager wifi = (WifiManager) AppActivity.mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        return mac;
    }


    /**
     * Returns ANDROID_ID unless it equals the fixed value below, and only then tries the telephony
     * device ID. On API 23+ without READ_PHONE_STATE, or when that call returns null or throws,
     * the ANDROID_ID value is kept.
     */
    public String GetDeviceId(){
        final String android_id = "9774d56d682e549c";
        String device_id = Settings.Secure.getString(AppActivity.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(android_id.equals(device_id)) {
            TelephonyManager tm = (TelephonyManager) AppActivity.mContext.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                if (Build.VERSION.SDK_INT >= 23 && AppActivity.mContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, AppActivity.mContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    // 无权限时保留android_id
                }else{
                    String device_id_tm = tm.getDeviceId();
                    if(device_id_tm != null)
                        device_id = device_id_tm;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return device_id;
    }
    public String getDeviceLanguage() {
        String language = "";
        try {
            final Locale loc;
            // getLocales() exists only from API 24; older versions fall back to the single locale
            // field.
            if (Build.VERSION.SDK_INT >= 24) {
                loc = AppActivity.mContext.getResources().getConfiguration().getLocales().get(0);
            } else {
                loc = AppActivity.mContext.getResources().getConfiguration().locale;
            }
            // Gives tags such as "en-US"; an empty country yields a trailing hyphen, e.g. "fr-".
            // Any exception leaves the empty string as the result.
            language = loc.getLanguage() +"-" +loc.getCountry();
        }catch (Exception e){
            e.printStackTrace();
        }
        return language;
    }
    public String getNetworkOperatorName() {

        TelephonyManager tm = (TelephonyManager) AppActivity.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tm.getNetworkOperatorName();

        return carrierName;
    }

    public String GetDeviceName(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids doubling the maker: "Google" with "Google Pixel" returns "Google Pixel", but
        // "samsung" with "SM-G991B" returns "samsungSM-G991B" with no separator.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + model;
        }
    }

    public String GetDeviceOsVersion(){
        String version = Integer.toString(Build.VERSION.SDK_INT);
        return version;
    }

    /**
     * getAdvertisingIdInfo blocks and is rejected on the main thread, so it runs on a new thread;
     * on failure the error is only printed and SetVid is never called.
     */
    public void InitGoogleAdId(){
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.mContext);
                    final String adid = adInfo.getId();
                    AppActivity.SetVid(adid);
                    Log.e("GoogleAdid:",adid);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        })).start();
    }

    public void ClearWebViewCookie(){

        // The sync manager brackets the removal, and the final sync() writes the emptied cookie
        // store to persistent storage.
        CookieSyncManager cookieSyncMngr= CookieSyncManager.createInstance(AppActivity.mContext);
        cookieSyncMngr.startSync();
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieSyncMngr.stopSync();
        cookieSyncMngr.sync();
    }


}
