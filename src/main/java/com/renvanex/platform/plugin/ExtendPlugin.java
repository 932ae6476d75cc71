/*
 * Adds name-based function calls and a support check to the plugin contract.
 */
package com.renvanex.platform.plugin;

public interface ExtendPlugin extends IPlugin {
	void callFunction(String name);

	void callFunction(String name, String[] args);

	boolean isSupportFunction(String function_name);
}
