/*
 * Reports third-party login results to the listener held by the shared UserInterface, and on state
 * 102 first verifies that result with the server through a LoginAction. It registers itself as
 * that action's observer, so onSuccess or onFailure later closes the progress display and sets the
 * login state. On success it also copies session fields onto UserInterface. The listener then gets
 * 102 or 105. Each result is logged to analytics first.
 */
package com.renvanex.platform;

import com.renvanex.platform.action.ActionObserver;
import com.renvanex.platform.action.LoginAction;
import com.renvanex.platform.plugin.PluginManager;
import com.renvanex.platform.util.AnalyticsData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为观察者，主要用于登陆侦听
 */
final class LoginCallback extends ActionObserver implements PlatformSdkListener {
    private UserInterface userInterface;

    LoginCallback(UserInterface userInterface) {
        super();
        this.userInterface = userInterface;
    }

    public final void onCallBack(int state, String msg) {
        AnalyticsData.loginThirdResEvent(userInterface.activity, state, msg);
        
        // Only state 102 starts the server login; any other state goes to the listener unchanged.
        switch (state) {
            case 102: {
                // 显示进度条
                PlatformSdk.getInstance().showProgress();

                LoginAction action = new LoginAction(this.userInterface.activity);
                action.putReqData(msg);

                // The action is linked and this observer added before actionStart, so its result
                // comes back here.
                this.setAction(action);
                action.addObserver(this);
                action.actionStart();
                break;
            }
            default: {
                this.userInterface.listener.onCallBack(state, msg);
                break;
            }
        }
    }

    @Override
    public final void onFailure(int errcode, String errmsg) {
        AnalyticsData.loginServerResEvent(userInterface.activity, -1, errmsg);
        
        PlatformSdk.getInstance().dismissProgress();

        userInterface.logined = false;
        // Code and text are joined, so errcode 3 with "timeout" becomes "3 | timeout".
        this.userInterface.listener.onCallBack(105, errcode + " | " + errmsg);
    }

    @Override
    public final void onSuccess(Object data, String resExt) {
        AnalyticsData.loginServerResEvent(userInterface.activity, 1, data.toString());
        
        PlatformSdk.getInstance().dismissProgress();

        userInterface.logined = true;
        try {
            JSONObject json = (JSONObject) data;
            // The platform name is added to the same object whose text the listener receives
            // below.
            json.put(UserInterface.LOGIN_SUC_RS_THIRDPARTY, PlatformSdk.getInstance()
                    .getPlatformName());

            // optString returns an empty string for missing keys.
            userInterface.pid = json.optString("pid");
            userInterface.gid = json.optString("gid");
            userInterface.uid = json.optString("uid");
            userInterface.sessionid = json.optString("session");
            userInterface.username = json.optString(UserInterface.LOGIN_SUC_RS_UNAME);

            userInterface.resExt = resExt;
        } catch (JSONException e) {
            // On a JSON error, logined stays true, and plugins and the listener are still
            // notified.
            e.printStackTrace();
        }

        PluginManager.onLogined();
        this.userInterface.listener.onCallBack(102, data.toString());
    }

}
