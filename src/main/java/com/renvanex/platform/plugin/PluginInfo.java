/*
 * Holds one plugin's name, numeric status and string parameters, all read from a JSON object; a
 * status of 1 counts as open.
 */
package com.renvanex.platform.plugin;

import android.text.TextUtils;

import com.renvanex.platform.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PluginInfo {
	private String name;
	private Map<String, String> params;
	private int status;

	public PluginInfo(JSONObject json) {
		try {
			this.name = json.optString("name");
			this.status = json.optInt("status");
			this.params = new HashMap<String, String>();
			// The params value is a JSON object carried as text; an empty value, the text "null"
			// or "[]" leaves the map empty, while {"k":5} stores k as "5".
			String paramStr = json.optString("params");
			if (!TextUtils.isEmpty(paramStr) && !"null".equals(paramStr)
					&& !"[]".equals(paramStr)) {
				JSONObject _json = new JSONObject(paramStr);
				LogUtil.log("PluginInfo", "config params is " + _json);
				Iterator<String> keys = _json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					this.params.put(key, String.valueOf(_json.opt(key)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return this.name;
	}

	public String getParam(String name) {
		// Null both for an unknown key and when the map was never created.
		return this.params == null ? null : this.params.get(name);
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public int getStatus() {
		return this.status;
	}

	public boolean isOpen() {
		return this.status == 1;
	}
}
