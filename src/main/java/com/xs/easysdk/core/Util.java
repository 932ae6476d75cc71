/*
 * Lazily created singleton of helpers for JSON parsing and for reading application metadata from
 * an Activity's package info. The helpers turn parse failures and missing metadata into null or
 * empty results instead of throwing.
 */
package com.xs.easysdk.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class Util
{
    private static Util _instance = null;
    public static Util getInstance()
    {
        if (_instance == null)
        {
            _instance = new Util();
        }
        return _instance;
    }


    /**
     * 将json字符串转化为json对象
     */
    public JSONObject convertStrToJsonObj(String jsonStr) {
        JSONObject jsonObject = null;
        // Returns null if jsonStr is not a valid JSON object, so callers must null-check.
        try { jsonObject = new JSONObject(jsonStr); } catch (Exception e) { e.printStackTrace(); }
        return jsonObject;
    }
  
    //得到cfg里面的值
    public String getCfgDataValueWithKey(String key,Activity act){
    	String value = "";
    	try {
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A missing key gives null from getString, not ""; only an unknown package or a null
            // metaData bundle (the NullPointerException) maps to "".
            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        	value = "";
        } catch (NullPointerException e) {
        	value = "";
        }
    	return value;
    }

    //json解析字符串
    public String[] getStringFromJson(String strJson) {
    	String[] sArray = null;
    	try {
			// Expects a JSON array, e.g. "[\"a\",1]" gives {"a","1"} since getString turns values
			// into strings; any error returns null rather than a partial array.
			JSONArray jsonArray = new JSONArray(strJson);
			sArray = new String[jsonArray.length()];
			for(int i = 0; i < jsonArray.length(); i++) {
				sArray[i] = jsonArray.getString(i);
			}
		} catch (Exception e) {
			return null;
		}
		return sArray;
    }
    
}
