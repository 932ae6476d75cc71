/*
 * Callback through which a platform implementation reports its init outcome.
 */
package com.xs.easysdk.core.v1.modules;

public interface Easy3rdListener {
	public void onInitSuccess();

	public void onInitFailed(int err_code, String msg);

}
