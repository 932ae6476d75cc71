/*
 * Routes the game's account requests to third-party platform implementations and passes their
 * callbacks back to the game listener, through a singleton made on first use. login goes straight
 * to loginImpl when one platform id is configured, or else starts a selection activity; loginImpl
 * stores the chosen id as current and forwards the saved AccountInfo. A platform's login success
 * is either reported at once or first sent through a RequestLoginAction, and only success sets the
 * logged-in flag. isSupportFunction may pick a current platform just for the next callFunction,
 * which clears it afterwards. Activity lifecycle events go to the configured platforms up to the
 * first empty id.
 */
package com.xs.easysdk.core.v1.modules.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.action.ActionObserver;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;
import com.xs.easysdk.core.v1.modules.account.inner.RequestLoginAction;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AccountMgr
        extends EasyMgrBase<Account3rdProtocol>
        implements AccountGameProtocol, GamePluginProtocol {
    private static final String TAG = "AccountMgr";

    /**
     * Set to true only by the login success paths in the listener below, and cleared by logout.
     */
    private boolean m_logined = false;
    /**
     * Returned by getAccountId; in this class it is only reset to an empty string by logout, so it
     * stays null until then.
     */
    private String m_easy_uid = null;
    private String m_easy_session = null;

    public static AccountMgr m_instance = null;
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AccountMgr getInstance() {
        if(m_instance == null) {
            m_instance = new AccountMgr();
        }
        return m_instance;
    }

    public String getModuleName() {
        return AccountConst.Const_ModuleName;
    }
    public String getModuleVersion() {
        return AccountConst.Const_ModuleVersion;
    }

    protected String[] getPlatformIds(){
        return AccountCfgMgr.getPlatformIds();
    }

    /**
     * Each platform gets its own listener, built with that platform's id, so the base listener
     * knows which platform a callback came from.
     */
    protected void set3rdListener(String strPlatformId)
    {
        Account3rdListenerImpl m_listener_account_3rd = new Account3rdListenerImpl(this,strPlatformId);
        get3rdImplByPlatformId(strPlatformId).setAccount3rdListener(m_listener_account_3rd);
    }

    public void initCfgMgr(Context context)
    {
        AccountCfgMgr.init(context);
    }

    /**
     * Kept by login so loginImpl, which may run later once a platform is chosen, can still forward
     * it; callFunction("login") stores null here.
     */
    private AccountInfo account_info;
    public void loginImpl(String str_platform_id) {
        setCurImplId(str_platform_id);
        get3rdImplByPlatformId(getCurImplId()).login(account_info);
    }
    @Override
    public void login(AccountInfo account_info) {
        this.account_info = account_info;
        String[] _platform_ids = AccountCfgMgr.getPlatformIds();
        // With exactly one id, e.g. {"a"}, login calls loginImpl("a") at once and no selection
        // screen is shown.
        if (_platform_ids.length <= 1) {
            loginImpl(_platform_ids[0]);
        } else {
            // several platforms configured: let the user pick one
            ComponentName componentName = new ComponentName(activityMain, "com.xs.easysdk_core_lib.LoginImplSelectActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            activityMain.startActivity(intent);
        }
    }



    // set when isSupportFunction picked an implementation only for the next callFunction
    private boolean m_test_cur_id = false;

    @Override
    public String getAccountId() {
        return m_easy_uid;
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout");
        m_logined = false;
        m_easy_uid = "";
        m_easy_session = "";
        // State is cleared before this check, so the flag and ids are reset even when no platform
        // was ever selected and the game gets Logout_Fail "need login".
        if (getCurImplId() == null) {
            getEasyGameListener().onCallBack(Const_Account_Logout_Fail, "need login");
        } else {
            // The result reaches the game through this platform's listener, in onLogoutSuccess or
            // onLogoutFailed.
            get3rdImpl().logout();
        }
    }

    @Override
    public boolean isLogined() {
        Log.i(TAG, "isLogined:" + m_logined);
        return m_logined;
    }

    /**
     * The four built-in names are always supported. For any other name with no current platform,
     * it scans the configured ids, skips empty ones, and makes the first supporting platform
     * current, marking it as temporary. Example: ids {"a","b"} where only b supports "share" makes
     * b current and returns true. With a current platform, only that platform is asked.
     */
    public boolean isSupportFunction(String function) {
        boolean r = false;

        final Set<String> _set = new HashSet<>();
        _set.add("login");
        _set.add("isLogined");
        _set.add("logout");
        _set.add("initInGame");
        if (_set.contains(function)) {
                r = true;
        } else {
            // The do/while(false) only wraps a block and runs once.
            do {
                String cur_id = getCurImplId();
                if (cur_id == null) {
                    final String[] _ids = getPlatformIds();

                    for (int i = 0; i < _ids.length; i++) {
                        String platform_id = _ids[i];
                        if (platform_id.length() == 0) {
                            continue;
                        }
                        Easy3rdProtocol impl = get3rdImplByPlatformId(platform_id);
                        boolean b_support = impl.isSupportFunction(function);
                        if (b_support) {
                            setCurImplId(platform_id);
                            r = true;
                            m_test_cur_id = true;
                            break;
                        }
                    }
                } else {
                    Easy3rdProtocol impl = get3rdImpl();
                    r = impl.isSupportFunction(function);
                }
            } while (false);
        }
        return r;
    };

    /**
     * Built-ins are answered here with "true" or "false" strings; "login" passes a null
     * AccountInfo. Any other name goes to the current platform, so a platform must already be
     * current, either from login or from isSupportFunction.
     */
    public String callFunction(String function, String param) {

        String v = "";

        final Set<String> _set = new HashSet<>();
        _set.add("login");
        _set.add("isLogined");
        _set.add("logout");

        _set.add("initInGame");
        if (_set.contains(function)) {
                if ("login".equals(function)) {
                    login(null);
                    v = "true";
                } else if ("isLogined".equals(function)) {
                    v =  isLogined() ? "true" : "false";
                } else if ("logout".equals(function)) {
                    logout();
                    v="true";
                } else if ("initInGame".equals(function)) {
                    initInGame();
                    v = "true";
                }
        } else {
            Easy3rdProtocol impl = get3rdImpl();
            v = impl.callFunction(function, param);

            // Undoes the temporary choice made by isSupportFunction, so the platform picked for
            // this one call does not stay current.
            if( m_test_cur_id ) {
                setCurImplId(null);
                m_test_cur_id = false;
            }
        }

        return v;
    }

    /**
     * The loop stops at the first empty id instead of skipping it: with ids {"a","","b"} only "a"
     * gets the event. The stop and configuration-change handlers below follow the same rule.
     */
    public void onMainActivityStart(Activity activity) {
        String[] _platform_ids = getPlatformIds();
        for (int i=0;i<_platform_ids.length;i++) {
            if (_platform_ids[i].equals("")) {
                break;
            }
            Account3rdProtocol impl = get3rdImplByPlatformId(_platform_ids[i]);
            impl.onMainActivityStart(activity);
        }
    }

    public void onMainActivityStop(Activity activity) {
        String[] _platform_ids = getPlatformIds();
        for (int i=0;i<_platform_ids.length;i++) {
            if (_platform_ids[i].equals("")) {
                break;
            }
            Account3rdProtocol impl = get3rdImplByPlatformId(_platform_ids[i]);
            impl.onMainActivityStop(activity);
        }
    }

    // only the first configured platform handles key events
    public boolean onMainActivityKeyDown(Activity activity,int keyCode, KeyEvent event) {
        // Stays false when the id list is empty or its first id is empty; otherwise it is the
        // first platform's answer.
        boolean b_return = false;

        String[] _platform_ids = getPlatformIds();
        for (int i=0;i<_platform_ids.length;i++) {
            if (_platform_ids[i].equals("")) {
                break;
            }
            Account3rdProtocol impl = get3rdImplByPlatformId(_platform_ids[i]);
            b_return = impl.onMainActivityKeyDown(activity, keyCode, event);
            break;
        }

        return b_return;
    }

    public void onMainActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        String[] _platform_ids = getPlatformIds();
        for (int i=0;i<_platform_ids.length;i++) {
            if (_platform_ids[i].equals("")) {
                break;
            }
            Account3rdProtocol impl = get3rdImplByPlatformId(_platform_ids[i]);
            impl.onMainActivityConfigurationChanged(activity, newConfig);
        }
    }


    /**
     * Per-platform callback receiver that turns platform results into game callbacks; it reads and
     * sets the outer manager's state through AccountMgr.this.
     */
    public class  Account3rdListenerImpl extends Easy3rdListenerImplBase implements Account3rdListener {

        Account3rdListenerImpl(EasyMgrBase mgr,String platform_id){
            super(mgr,platform_id);
        }

        @Override
        public void onInitSuccess() {
            super.onInitSuccess();
        }

        @Override
        public void onInitFailed(int err_code, String msg) {
            super.onInitFailed(err_code, msg);
        }

        @Override
        public void onLoginSuccess(JSONObject jsonImpl) {
            Log.i(TAG,"onLoginSuccess:" + jsonImpl.toString());
            // A payload with an "efun" key counts as already verified: the flag is set and the
            // platform JSON goes to the game as is.
            boolean isEfun = jsonImpl.has("efun");
            if(isEfun){
                AccountMgr.this.m_logined = true;
                AccountMgr.this.getEasyGameListener().onCallBack(Const_Account_Login_Success, jsonImpl.toString());
            }else{
                // verify the platform login with the server before reporting success
                RequestLoginAction action = new RequestLoginAction(AccountMgr.this.activityMain);
                // The server reply, cast to JSONObject, replaces the platform JSON in the success
                // callback. m_logined stays false if the request fails.
                action.putReqData(AccountMgr.this, jsonImpl);
                action.addObserver(new ActionObserver(action){
                    @Override
                    public void onSuccess(Object message) {
                        AccountMgr.this.m_logined = true;
                        JSONObject data = (JSONObject)message;
                        AccountMgr.this.getEasyGameListener().onCallBack(Const_Account_Login_Success, data.toString());
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure text here is "code | msg" with spaces, while the other failure
                        // callbacks use "code|msg".
                        AccountMgr.this.getEasyGameListener().onCallBack(Const_Account_Login_Fail, code+" | "+msg);
                    }
                });
                action.actionStart();

            }

        }

        @Override
        public void onLoginFailed(int err_code, String msg) {
            AccountMgr.this.getEasyGameListener().onCallBack(Const_Account_Login_Fail,err_code+"|"+msg);
        }

        @Override
        public void onLoginCancel(int err_code, String msg) {
            AccountMgr.this.getEasyGameListener().onCallBack(Const_Account_Login_Cancel,err_code+"|"+msg);
        }

        @Override
        public void onLoginException(int err_code, String msg) {
            // Uses the literal code 500 instead of an account constant, so the game must check for
            // that number.
            AccountMgr.this.getEasyGameListener().onCallBack(500,err_code+"|"+msg);
        }

        @Override
        public void onLogoutSuccess() {
            // %s writes the constant's value, giving for example {"code":<value>, "msg":""}; the
            // same number is also passed as the callback code.
            String msg = String.format("{\"code\":%s, \"msg\":\"\"}" , Const_Account_Logout_Success);
            AccountMgr.this.getEasyGameListener().onCallBack(Const_Account_Logout_Success, msg);
        }

        @Override
        public void onLogoutFailed(int err_code, String msg) {
            AccountMgr.this.getEasyGameListener().onCallBack(Const_Account_Logout_Fail, err_code+"|"+msg);
        }
    }
}
