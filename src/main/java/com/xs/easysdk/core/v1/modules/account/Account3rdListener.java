/*
 * Callbacks a third-party account implementation uses to report outcomes: login success carries a
 * JSON object, logout success carries nothing, and the other outcomes carry a code and message.
 */
package com.xs.easysdk.core.v1.modules.account;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

import org.json.JSONObject;

public interface Account3rdListener extends Easy3rdListener {
    void onLoginSuccess(JSONObject jsonImpl);
    void onLoginFailed(int err_code, String msg);
    void onLoginCancel(int err_code, String msg);
    void onLoginException(int err_code, String msg);
    void onLogoutSuccess();
    void onLogoutFailed(int err_code, String msg);
}
