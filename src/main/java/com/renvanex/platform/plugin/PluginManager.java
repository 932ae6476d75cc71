/*
 * Keeps a static registry of plugin instances, found by scanning the app's own dex for
 * com.renvanex classes that implement IPlugin, and passes lifecycle events and named function
 * calls on to them. Call init first, because every dispatcher does nothing until the scan has run.
 * After the scan, onInit keeps only the plugins that PluginStatusAction reports as open: it
 * initializes each of them and removes the rest. This runs at once when
 * PluginStatusAction.isGetted is true, and otherwise after the status request succeeds.
 */
package com.renvanex.platform.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvanex.platform.action.ActionObserver;
import com.renvanex.platform.action.PluginStatusAction;
import com.renvanex.platform.util.LogUtil;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PluginManager {
	/**
	 * Keyed by fully qualified class name, and dispatch follows HashMap iteration order rather
	 * than the order in which classes were found.
	 */
	private static HashMap<String, IPlugin> plugins;
	/**
	 * Set once the scan ends, even if it threw, so dispatch then runs over whatever was
	 * registered.
	 */
	private static boolean initialized = false;

	static {
		plugins = new HashMap<String, IPlugin>();
	}

	public static void callFunction(String function_name) {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				if (plugin instanceof ExtendPlugin) {
					LogUtil.log("PluginManager", String.format("%s call function %s", new Object[] { plugin.getClass().getName(), function_name }));
					((ExtendPlugin) plugin).callFunction(function_name);
				}
			}
		}
	}

	public static void callFunction(String function_name, String[] args) {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				if (plugin instanceof ExtendPlugin) {
					LogUtil.log("PluginManager", String.format("%s call function %s (%s)", new Object[] { plugin.getClass().getName(), function_name, TextUtils.join(",", args) }));
					((ExtendPlugin) plugin).callFunction(function_name, args);
				}
			}
		}
	}

	/**
	 * Returns the first non-empty result from the PluginImpl instances, in map order, and null
	 * when none answers or before init; plain ExtendPlugin implementations are not asked.
	 */
	public static String callFunctionWithResult(String function_name, String... args) {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				if (plugin instanceof PluginImpl) {
					LogUtil.log("PluginManager", String.format("%s call function with result %s (%s)", new Object[] { plugin.getClass().getName(), function_name, TextUtils.join(",", args) }));
					String str = ((PluginImpl) plugin).callFunctionWithResult(function_name, args);
					if (!TextUtils.isEmpty(str)) {
						return str;
					}
				}
			}
		}
		return null;
	}

	public static void init(final Context context) {
		if (!initialized) {
			// scan the app's dex for IPlugin implementations
			try {
				// Opens the installed package's dex so every class name it contains can be listed.
				DexFile dexfile = new DexFile(context.getPackageCodePath());
				Enumeration<String> entries = dexfile.entries();
				while (entries.hasMoreElements()) {
					String classname = (String) entries.nextElement();
					if ((!TextUtils.isEmpty(classname)) && classname.startsWith("com.renvanex")) {
						boolean isMatch = false;
						Class<?> classobj = null;
						try {
							// Class.forName also initializes the class, and a class that fails to
							// load is skipped.
							classobj = Class.forName(classname);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
						// The three contract types are excluded because they are not concrete
						// plugins to instantiate.
						if ((IPlugin.class.isAssignableFrom(classobj)) && (!IPlugin.class.equals(classobj)) && (!ExtendPlugin.class.equals(classobj)) && (!PluginImpl.class.equals(classobj))) {
							isMatch = true;
						}
						if (isMatch) {
							// Needs a public no-argument constructor, and an exception here
							// reaches the outer catch, ending the scan with the plugins found so
							// far.
							IPlugin plugin = (IPlugin) classobj.newInstance();
							plugins.put(classname, plugin);
							LogUtil.log("PluginManager", "load plugin success " + classname);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			initialized = true;
			// With no plugins, no status request is sent and onInit is never reached.
			if (plugins.isEmpty()) {
				return;
			}
			// When status is already stored, plugins are initialized now, and the request below
			// still runs but its observer does nothing.
			final boolean getted = PluginStatusAction.isGetted(context);
			if (getted) {
				onInit(context);
			}
			// The request payload is the array of every discovered class name.
			JSONArray arrays = new JSONArray();
			Iterator<String> iterator = plugins.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				arrays.put(key);
			}
			PluginStatusAction action = new PluginStatusAction(context);
			action.putReqData(new Object[] { arrays });
			action.addObserver(new ActionObserver(action) {
				@Override
				public void onSuccess(Object obj) {
					if (!getted) {
						onInit(context);
					}
				}
			});
			action.actionStart();
		} else {
			// A repeated init reruns onInit on the plugins that remain, so each one gets init
			// again.
			onInit(context);
		}
	}

	/**
	 * True as soon as one ExtendPlugin accepts the name, and false before init.
	 */
	public static boolean isSupportFunction(String function_name) {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				if ((plugin instanceof ExtendPlugin) && ((ExtendPlugin) plugin).isSupportFunction(function_name)) {
					LogUtil.log("PluginManager", String.format("%s is support function %s", new Object[] { plugin.getClass().getName(), function_name }));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Closed plugins are collected and removed after the loop, since calling remove on the map
	 * inside this loop would throw ConcurrentModificationException.
	 */
	public static void onInit(Context context) {
		List<String> deletes = new ArrayList<String>();
		for (Iterator<java.util.Map.Entry<String, IPlugin>> iterator = plugins.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, IPlugin> entry = iterator.next();
			String key = entry.getKey();
			if (PluginStatusAction.isPluginOpen(context, key)) {
				LogUtil.log("PluginManager", "call plugin init " + key);
				IPlugin plugin = entry.getValue();
				// Only a PluginImpl gets its PluginInfo, and it gets it before init, so its config
				// is already set when init runs.
				if (plugin instanceof PluginImpl) {
					((PluginImpl) plugin).setPluginInfo(PluginStatusAction.getPluginInfo(context, key));
				}
				plugin.init(context);
			} else {
				LogUtil.log("PluginManager", "plugin is closed " + key);
				deletes.add(key);
			}
		}
		Iterator<String> iterator = deletes.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next();
			plugins.remove(name);
		}
	}

	/**
	 * Each lifecycle dispatcher from here down does nothing before init, then calls every
	 * remaining plugin in map order.
	 */
	public static void onLogined() {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				plugin.onLogined();
			}
		}
	}

	public static void onNewIntent(Intent intent) {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				plugin.onNewIntent(intent);
			}
		}
	}

	public static void onPause() {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				plugin.onPause();
			}
		}
	}

	public static void onRelease() {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				plugin.onRelease();
			}
		}
	}

	public static void onResume() {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				plugin.onResume();
			}
		}
	}

	public static void onStart() {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				plugin.onStart();
			}
		}
	}

	public static void onStop() {
		if (initialized) {
			Iterator<IPlugin> iterator = plugins.values().iterator();
			while (iterator.hasNext()) {
				IPlugin plugin = iterator.next();
				plugin.onStop();
			}
		}
	}
}
