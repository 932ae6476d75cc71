/*
 * Connects a SuperArrow account SDK to the engine's Account3rdListener, and to Lua scripts through
 * Cocos2dxLuaJavaBridge. onMainActivityCreate must run first: it stores the activity, initializes
 * the SDK and reports init success. Later login, logout and permission calls use that stored
 * activity. SDK callbacks and Lua calls routed through callFunction update the shared user_info
 * map and forward results to the listener, with login data flattened to JSON and wrapped by
 * transformMsg under code 10001. setUserInfo merges game metadata into the same map and sends
 * level and VIP increases to LoggerEventsManager.
 */
package com.xs.easysdk_impl_mobo.v1.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.Account3rdListener;
import com.xs.easysdk.core.v1.modules.account.Account3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mobi.ixvolio.superarrow.Interface.IUserInfo;
import mobi.ixvolio.superarrow.LoggerEventsManager;
import mobi.ixvolio.superarrow.SuperArrow;
import mobi.ixvolio.superarrow.core.listener.ISuperArrowListener;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the engine-side account module and as its own SDK listener, so the login screen's
 * callbacks arrive on this same instance.
 */
public class Account3rdImpl extends Easy3rdImplBase implements Account3rdProtocol, ISuperArrowListener {
    /**
     * Set by setAccount3rdListener and read through getAccount3rdListener on every reporting path,
     * including onMainActivityCreate, so it must be set before the activity is created.
     */
    protected Account3rdListener m_account_listener;
    private Boolean is_init = false;
    /**
     * Message codes for the private handler: SUCCESS builds the login payload, while FAIL and
     * CANCEL report failure or cancellation to the listener.
     */
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    private static final int CANCEL = 2;
    /**
     * Shared account state: login callbacks clear and refill it with userid (and token for SDK
     * logins), and setUserInfo adds game keys such as user_level and user_vip_level, so a fresh
     * login drops any previously merged metadata.
     */
    private HashMap<String, String> user_info = new HashMap<String, String>();
    private static final String TAG = "mobi account";
    private Activity mActivity;
    /**
     * Permission set that checkGooglePermissions tests and requestGooglePermissions asks for.
     */
    private String[] _permissions = new String[] {
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onMainActivityCreate(Activity mainactivty, Bundle savedInstanceState) {
        mActivity = mainactivty;

        // The activity and the listener reference are stored before onInitSuccess is reported, so
        // a login started from that callback finds both already set.
        is_init = true;
        SuperArrow.getInstance().init(mainactivty);
        iSuperArrowListener = this;
        getAccount3rdListener().onInitSuccess();
    }

    @Override
    public void onMainActivityStart(Activity mainactivty) {

    }

    @Override
    public void onMainActivityStop(Activity mainactivty) {

    }

    @Override
    public void onMainActivityResume(Activity mainactivty) {

    }

    @Override
    public void onMainActivityPause(Activity mainactivty) {

    }

    @Override
    public void onMainActivityDestroy(Activity mainactivty) {

    }

    @Override
    public boolean onMainActivityKeyDown(Activity mainactivty, int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public void onMainActivityResult(Activity mainactivty, int requestCode, int resultCode, Intent data) {
        super.onMainActivityResult(mainactivty, requestCode, resultCode, data);
        // Every activity result goes on to the SDK after the base class has seen it.
        SuperArrow.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMainActivityConfigurationChanged(Activity mainactivty, Configuration newConfig) {

    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public void setStatusInit(Easy3rdProtocol.Status_Init status_init) {

        super.setStatusInit(status_init);
    }

    @Override
    public Easy3rdProtocol.Status_Init getStatusInit() {

        return super.getStatusInit();
    }

    @Override
    public void initInGame() {

    }


    /**
     * Holds this instance once onMainActivityCreate has run; login hands it to showLogin so the
     * SDK calls back into this class.
     */
    private ISuperArrowListener iSuperArrowListener;

    /**
     * Builds the login payload from the SDK profile: user_info is reset to userid and token,
     * copied into a JSON object, wrapped by transformMsg as {"code":10001,"msg":{...}}, tagged
     * with "efun":true and passed to the listener. With a null profile the map is still cleared
     * but nothing is reported.
     */
    public void onLoginSuccess(IUserInfo userProfile) {
        Log.d("viVgp", "On login success");
        user_info.clear();
        if (null != userProfile) {
            Long uid_l = userProfile.getId();
            // getId yields a boxed Long that is stored as decimal text, so an id of 12345 becomes
            // "12345".
            String uid = uid_l.toString();

            user_info.put("userid", uid);
            user_info.put("token", userProfile.getUserToken());

            if (null != userProfile) {
                JSONObject jsb = new JSONObject();
                try {
                    for (Map.Entry<String, String> entry : user_info.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        jsb.put(key, value);
                    }

                    // The object goes through a string so that transformMsg can parse it and nest
                    // it as an object under msg.
                    jsb = transformMsg(10001, jsb.toString());
                    jsb.put("efun", true);
                    getAccount3rdListener().onLoginSuccess(jsb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLogoutSuccess() {
        Log.d("viVgp", "On logout success");
        // Cached identity and game metadata are dropped before the listener hears of the logout.
        user_info.clear();
        getAccount3rdListener().onLogoutSuccess();
    }

    @Override
    public void onChangePassword() {
        Log.d("viVgp", "On change password success");
    }

    @Override
    public void onPurchaseCompleted() {
        Log.d("viVgp", "Purchase completed");
    }

    @Override
    public void onLoadConfigSuccess() {
        Log.d("viVgp", "config load success");
    }

    @Override
    public void onLoadConfigError(String message) {
        Log.d("viVgp", "config load error");
    }

    @Override
    public void login(AccountInfo accountInfo) {
        // The SDK login screen is opened on the UI thread with this instance as its listener; the
        // result comes back through onLoginSuccess.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SuperArrow.getInstance().showLogin(mActivity, iSuperArrowListener);
            }
        });

    }

    ;

    /**
     * Lua-driven login path: stores the token as userid and dispatches a SUCCESS message. Because
     * dispatchMessage is used rather than sendMessage, handleMessage runs at once on the caller's
     * thread, and the listener gets the same 10001 payload as an SDK login but without a token
     * key.
     */
    public void onLoginListener(String token) {
        user_info.clear();
        Message message = new Message();
        message.what = 1;
        Log.i("efun", token + "　（（（token　");
        // Concatenating with "" turns a null token into the text "null" rather than storing a null
        // value.
        user_info.put("userid", "" + token);
        message.what = SUCCESS;
        handler.dispatchMessage(message);
    }

    ;

    /**
     * Lua-side logout: clears cached state and reports logout to the listener without calling the
     * SDK.
     */
    public void onLogoutListener() {
        user_info.clear();
        getAccount3rdListener().onLogoutSuccess();
    }

    ;

    /**
     * Name reached from Lua through callFunction; it just delegates to logout.
     */
    public void loginout() {
        logout();
    }

    @Override
    public void logout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperArrow.getInstance().signout(mActivity);
            }
        });
    }

    @Override
    public void setAccount3rdListener(Account3rdListener listener) {
        m_account_listener = listener;
    }

    // Reports whether this class declares a method with the given name
    @Override
    public boolean isSupportFunction(String funcName) {
        // Searches only methods declared on the runtime class, not inherited ones, and a name
        // match alone counts regardless of parameters.
        Method respond = null;
        Class c = this.getClass();
        Method[] methods = c.getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().equals(funcName)) {
                respond = method;
                break;
            }
        }
        return (null != respond) ? true : false;
    }

    @Override
    public String callFunction(String fnc_name, String str_json) {
        String result_str = "false";
        if (fnc_name.equals("ShowPermissionView")) {
            ShowPermissionView(str_json);
            result_str = "true";
        } else if (fnc_name.equals("onLoginListener")) {
            onLoginListener(str_json);
            result_str = "true";
        } else if (fnc_name.equals("onLogoutListener")) {
            onLogoutListener();
            result_str = "true";
        } else if (fnc_name.equals("AllResLoaded")) {
            AllResLoaded();
            result_str = "true";
        } else if (fnc_name.equals("setUserInfo")) {
            setUserInfo(str_json);
            result_str = "true";
        } else if (fnc_name.equals("showBindingMoblePhoneView")) {
            result_str = "true";
        } else if (fnc_name.equals("loginout")) {
            loginout();
            result_str = "true";
        } else if (fnc_name.equals("efunTrace")) {
            result_str = "true";

        }
        else if(fnc_name.equals("checkGooglePermissions")){
            checkGooglePermissions(str_json);
        }
        else if(fnc_name.equals("requestGooglePermissions")) {
            requestGooglePermissions(str_json);
        }
        else if (fnc_name.equals("showCafe")) {
            result_str = "true";
        }else if (fnc_name.equals("recvFristChargeGift")) {
            recvFristChargeGift();
            result_str = "true";
        }

        return result_str;
    }

    public void AllResLoaded() {

    }

    public void recvFristChargeGift() {
        HashMap parameter = new HashMap<String, Integer>();
        parameter.put("value", 1);
    }

    /**
     * Merges a JSON object of game metadata into user_info and logs progress. Level and VIP level
     * are read before the merge, defaulting to -1 when either is missing, then compared with the
     * merged values: stored 5 and incoming user_level 6 sends logLevelUp(6). A prior level of -1
     * suppresses both events, and a prior level of 0 takes a branch that logs nothing.
     */
    public void setUserInfo(String json_str) {
        String level_str = "-1";
        String vip_level_str = "-1";
        if (null == user_info.get("user_level") || null == user_info.get("user_vip_level")) {

        } else {
            level_str = user_info.get("user_level");
            vip_level_str = user_info.get("user_vip_level");
        }
        int level = Integer.parseInt(level_str);
        int vip_level = Integer.parseInt(vip_level_str);

        try {

            Log.i("setMetadata", json_str);
            // Every value is stored as text through optString, so a number 6 arrives as "6"; a
            // string that does not parse as a JSON object leaves the map unchanged.
            JSONObject object = new JSONObject(json_str);
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = object.optString(key);
                user_info.put(key, value);
            }
        } catch (Exception e) {
        }

        // Built from user_id, user_name and server_id; keys that are absent appear as the text
        // null.
        String gcCharacterInfo = "{\"character_id\":\"" + user_info.get("user_id") + "\",\"character_name\":" +
                "\"" + user_info.get("user_name") + "\",\"server_id\":" +
                "\"" + user_info.get("server_id") + "\"}";

        if (0 == level) {
            String level_str2 = user_info.get("user_level");
            int nlevel = Integer.parseInt(level_str2);
            if (1 == nlevel) {

            }
        } else {
            String level_str2 = user_info.get("user_level");
            String vip_level_str2 = user_info.get("user_vip_level");
            int alevel = Integer.parseInt(level_str2);
            int vevel = Integer.parseInt(vip_level_str2);

            // Only increases are logged, and a VIP increase is sent through logUnlockAchievement
            // with the new VIP level.
            if (-1 != level && level < alevel) {
                LoggerEventsManager.getInstance().logLevelUp(alevel);
            }
            if (-1 != vip_level && vip_level < vevel) {
                LoggerEventsManager.getInstance().logUnlockAchievement(vevel);
            }
        }
    }

    /**
     * Answers "onFinish" to the Lua function whose handle is in the "cb" field; when cb is missing
     * or unparsable the handle stays -1 and the call is still made.
     */
    public void ShowPermissionView(String str_json) {
        int luaHandle = -1;
        if (null != str_json) {
            try {
                Log.i("setMetadata", str_json);
                JSONObject object = new JSONObject(str_json);
                luaHandle = object.getInt("cb");
            } catch (Exception e) {
            }
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandle, String.valueOf("onFinish"));
    }

    public void ShowWebView() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Answers the Lua callback in "cb" synchronously with "true" or "false", based on the
     * inherited checkPermissions helper applied to _permissions.
     */
    public void checkGooglePermissions(String str_json) {
        int handle = -1;
        if (str_json != null) {
            try {
                Log.i("checkGooglePermissions", str_json);
                JSONObject o = new JSONObject(str_json);
                handle = o.getInt("cb");
            } catch (Exception e) {
                Log.i("checkGooglePermissions error!", str_json);
            }
        }

        boolean have = checkPermissions(mActivity, _permissions);
        String rs = (have) ? "true" : "false";

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, rs);
    }

    public void requestGooglePermissions(String str_json) {
        int temp = -1;
        if (str_json != null) {
            try {
                Log.i("checkGooglePermissions", str_json);
                JSONObject o = new JSONObject(str_json);
                temp = o.getInt("cb");
            } catch (Exception e) {
                Log.i("checkGooglePermissions error!", str_json);
            }
        }
        // Copied into a final local so that the anonymous Runnable and Handler below can capture
        // it.
        final int handle = temp;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermissions(mActivity, _permissions, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        int result = msg.what;
                        // A handle of 0 or less, including the -1 default when cb is missing,
                        // means no Lua callback is made; any msg.what other than -1 is reported as
                        // "true".
                        if (handle > 0) {
                            String temp = "false";
                            if (result != -1) {
                                temp = "true";
                            }
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, temp);
                        }

                    }
                });
            }
        });
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs this object;
     * onLoginListener drives it through dispatchMessage.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:

                    // Same payload as onLoginSuccess: the user_info entries are nested under msg
                    // with code 10001, plus "efun":true.
                    JSONObject jsb = new JSONObject();
                    try {
                        for (Map.Entry<String, String> entry : user_info.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            jsb.put(key, value);
                        }

                        jsb = transformMsg(10001, jsb.toString());
                        jsb.put("efun", true);
                        getAccount3rdListener().onLoginSuccess(jsb);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    break;
                case FAIL:
                    // A failure reports code 10002 and a cancellation code 0, each with a fixed
                    // message.
                    getAccount3rdListener().onLoginFailed(10002, "LoginFail");
                    break;
                case CANCEL:
                    getAccount3rdListener().onLoginCancel(0, "LoginCancel");
                    break;
                default:
                    break;
            }
        }
    };

    private Account3rdListener getAccount3rdListener() {
        return m_account_listener;
    }

    /**
     * Puts code next to msg: text that parses as a JSON object is nested as an object, any other
     * text is stored as a string, and null becomes an empty string. For example, 10001 with
     * {"userid":"7"} gives {"code":10001,"msg":{"userid":"7"}}, while "abc" gives
     * {"code":10001,"msg":"abc"}.
     */
    public JSONObject transformMsg(int code, String msg) {

        JSONObject json = new JSONObject();
        try {
            json.put("code", code);

            if (msg == null) {
                json.put("msg", "");
            } else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msg);
                    json.put("msg", jsonObject);
                } catch (Exception e) {
                    json.put("msg", msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
