/*
 * Callbacks through which a third-party payment layer reports outcomes toward the game: finish
 * carries a JSON result, the others an error code and message.
 */
package com.xs.easysdk.core.v1.modules.payment;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

import org.json.JSONObject;

// 作为游戏方角度 在“第3方平台接口层”和“游戏接口层”之间，作为连接者调用
public interface Payment3rdListener extends Easy3rdListener	
{
	void onPayFinish(JSONObject jsonLoginToken);
	void onPayFailed(int err_code, String msg);
	void onPayCancel(int err_code, String msg);
	void onPayException(int err_code, String msg);
	void onPayStateChange(int err_code, String msg);
}
