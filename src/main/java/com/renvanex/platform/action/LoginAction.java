/*
 * Builds the login request body and enriches the login response for the Action base class.
 * putReqData packs common fields, the user's ext and the first argument into requestContent, and
 * handleResponse adds the platform id and name to the response's data object and stores that
 * object in responseData.
 */
package com.renvanex.platform.action;

import android.content.Context;

import com.renvanex.platform.PlatformSdk;
import com.renvanex.platform.UserInterface;
import com.renvanex.platform.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 登录请求 */
public final class LoginAction extends Action {

    @Override
    public final void putReqData(Object... data) {
        // 请求登录参数
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            addCommonFields(jo);
            jo.put("ext", UserInterface.getInstance().getExt());
            // If no argument is passed, data[0] throws an exception that the catch below swallows,
            // leaving requestContent unchanged.
            jo.put("data", toJsonIfString(data[0]));
            requestContent = jo.toString();
            LogUtil.log("ActionSupport", "request content is " + requestContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * data 统一格式转化，字符串尝试解析为JSONObject，失败则原样返回
     * 
     * @param data
     * @return
     */
    private static Object toJsonIfString(Object data) {
        if (data instanceof String) {
            try {
                // For example, the string {"a":1} becomes a JSONObject, while the string abc fails
                // to parse and is returned as the same string.
                data = new JSONObject(String.valueOf(data));
            } catch (Exception e) {}
        }
        return data;
    }

    @Override
    protected final void handleResponse(JSONObject response) throws JSONException {
        LogUtil.log("ActionSupport", "request login success " + response.toString());
        // A response without a "data" object throws JSONException to the caller before
        // responseData is set.
        response.getJSONObject("data").put("platform_id", PlatformSdk.getInstance().getPlatformId());
        response.getJSONObject("data").put("platform_name", PlatformSdk.getInstance().getPlatformName());
        responseData = response.getJSONObject("data");
    }

    /** 登录请求路径 */
    @Override
    protected final String getRequestPath() {
        return buildUrl("login");
    }

    public LoginAction(Context context) {
        super(context);
    }
}
