/*
 * Base plugin with an optional config hook and function calls that return a string.
 */
package com.renvanex.platform.plugin;

public abstract class PluginImpl implements ExtendPlugin {
	public void setPluginInfo(PluginInfo info) {

	}

	public abstract String callFunctionWithResult(String name, String... args);
}
