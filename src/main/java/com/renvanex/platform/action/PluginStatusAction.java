/*
 * Fetches per-plugin on/off settings from the plugin/status endpoint and keeps the raw JSON reply
 * in the "plgs_status" preferences. The reply is parsed into a static map keyed by plugin name.
 * The map is filled lazily on first lookup from the stored copy. handleResponse stores a fresh
 * reply and reloads the map, so lookups reflect the latest fetch.
 */
package com.renvanex.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.renvanex.platform.PlatformSdk;
import com.renvanex.platform.UserInterface;
import com.renvanex.platform.executor.AppConfig;
import com.renvanex.platform.plugin.PluginInfo;
import com.renvanex.platform.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PluginStatusAction extends Action {
	/**
	 * Shared by all instances; stays null until the first lookup or response.
	 */
	private static Map<String, PluginInfo> pluginMap;

	public PluginStatusAction(Context context) {
		super(context);
	}

	public static PluginInfo getPluginInfo(Context context, String name) {
		return getPluginMap(context).get(name);
	}

	private static void saveStatus(Context context, String name, String msg) {
		// commit writes synchronously, so a following readStatus sees the new value.
		context.getSharedPreferences("plgs_status", 0).edit()
				.putString(name, msg).commit();
	}

	public static boolean isGetted(Context context) {
		return "true".equals(readStatus(context, "getted"));
	}

	private static Map<String, PluginInfo> getPluginMap(Context context) {
		if (pluginMap == null) {
			// Assigned before loadConfig runs, so loadConfig's own getPluginMap call gets this
			// same map instead of recursing.
			pluginMap = new HashMap<String, PluginInfo>();
			loadConfig(context);
		}
		return pluginMap;
	}

	public static boolean isPluginOpen(Context context, String name) {
		Map<String, PluginInfo> map = getPluginMap(context);
		// A plugin absent from the config counts as closed.
		return map.containsKey(name) ? map.get(name).isOpen() : false;
	}

	private static String readStatus(Context context, String name) {
		return context.getSharedPreferences("plgs_status", 0)
				.getString(name, null);
	}

	/**
	 * A missing "data" object or "cfgs" array leaves the map untouched. A repeated name keeps the
	 * later entry. A non-object element throws and stops the loop partway.
	 */
	private static Map<String, PluginInfo> parsePlugins(JSONObject json)
			throws JSONException {
		Map<String, PluginInfo> map = new HashMap<String, PluginInfo>();
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return map;
		}
		JSONArray cfgs = data.optJSONArray("cfgs");
		if (cfgs == null) {
			return map;
		}
		// entries go straight into the shared map; the returned map stays empty
		for (int i = 0; i < cfgs.length(); i++) {
			JSONObject item = cfgs.getJSONObject(i);
			PluginInfo info = new PluginInfo(item);
			pluginMap.put(info.getName(), info);
		}
		return map;
	}

	private static void loadConfig(Context context) {
		try {
			String config = readStatus(context, "cfgs");
			if (!TextUtils.isEmpty(config)) {
				Map<String, PluginInfo> map = getPluginMap(context);
				// Cleared before parsing, so entries from an older config do not survive. A parse
				// failure after this point leaves the map empty or partly filled.
				map.clear();
				JSONObject json = new JSONObject(config);
				Map<String, PluginInfo> tempmap = parsePlugins(json);
				if (tempmap != null) {
					if (!tempmap.isEmpty()) {
						map.putAll(tempmap);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final String getRequestPath() {
		return buildUrl("plugin/status");
	}

	@Override
	protected final void handleResponse(JSONObject result) {
		LogUtil.log("ActionSupport", "request plugins status success");
		// Both values are saved first because loadConfig reads "cfgs" back from preferences rather
		// than using result directly.
		saveStatus(this.context, "getted", "true");
		saveStatus(this.context, "cfgs", result.toString());
		loadConfig(this.context);
	}

	@Override
	public final void putReqData(Object... datas) {
		try {
			JSONObject object = new JSONObject();
			object.put("appid", AppConfig.getSdkAppId());
			object.put("channel", AppConfig.getChannelId());
			object.put("package_id", AppConfig.getConfigId());
			object.put("platform_id", PlatformSdk.getInstance()
					.getPlatformId());
			object.put("platform_name", PlatformSdk.getInstance()
					.getPlatformName());
			if (AppConfig.isDebug()) {
				object.put("isDebug", String.valueOf(1));
			}
			object.put("pid", UserInterface.getInstance().getPid());
			JSONObject data = new JSONObject();
			// Needs at least one argument; with none, the thrown exception is caught and
			// requestContent is left unset.
			data.put("plgs", datas[0]);
			object.put("data", data);
			requestContent = object.toString();
			LogUtil.log("ActionSupport", "request content is " + requestContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
