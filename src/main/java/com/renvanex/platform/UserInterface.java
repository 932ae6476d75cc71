/*
 * Account front end that the SDK forwards to. A subclass, loaded once by reflection, supplies
 * thirdLogin and the ID getters. login records an analytics event and posts a ThirdLoginTask to
 * the UI thread, which calls thirdLogin with a LoginCallback. The pid, gid, uid, session and name
 * fields hold login state for the getters. Named platform functions such as logout or exit are
 * checked and run through PluginManager.
 */
package com.renvanex.platform;

import android.app.Activity;

import com.renvanex.platform.plugin.PluginManager;
import com.renvanex.platform.util.AnalyticsData;
import com.renvanex.platform.util.LogUtil;

/**
 * 第三方帐号操作类，应由相应平台的实现类来继承
 */
public abstract class UserInterface {
    /**
     * Function names accepted by isSupportFunction and the callFunction methods, which pass them
     * on to PluginManager.
     */
    public static final String FUNCTION_ACCOUNT_SWITCH     = "accountSwitch";
    public static final String FUNCTION_DESTROY            = "destroy";
    public static final String FUNCTION_SHOW_TOOLBAR       = "showToolBar";
    public static final String FUNCTION_HIDE_TOOLBAR       = "hideToolBar";
    public static final String FUNCTION_EXIT               = "exit";
    public static final String FUNCTION_ENTER_PLATFORM     = "enterPlatform";
    public static final String FUNCTION_LOGOUT             = "logout";

    public static final String FUNCTION_SUBMIT_DATA        = "submitData";

    public static final String FUNCTION_PAUSE              = "pause";

    public static final String LOGIN_SUC_RS_UNAME          = "uname";
    public static final String LOGIN_SUC_RS_THIRDPARTY     = "thirdparty";
    public static final String LOGIN_SUC_RS_UID            = "uid";
    public static final String LOGIN_SUC_RS_NICKNAME       = "nickName";
    public static final String LOGIN_SUC_RS_SESSION        = "session";
    public static final String LOGIN_SUC_RS_EXT            = "ext";

    /**
     * Static and protected so that PlatformSdk.hookSelf can replace it with a wrapper.
     */
    protected static UserInterface executor;

    /**
     * 获取实体类，并加载相应的实现类
     */
    public static UserInterface getInstance() {
        // If the subclass cannot be loaded, the stack trace is printed and null is returned, and
        // the next call tries again.
        if (executor == null) {
            try {
                Class<?> executing = Class.forName("com.renvanex.platform.executor.UserExecutor");
                executor = (UserInterface) executing.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return executor;
    }

    public static PlatformSdkListener getListener() {
        return getInstance().listener;
    }

    public static void setListener(PlatformSdkListener listener) {
        getInstance().listener = listener;
    }

    protected Activity activity;
    /**
     * False until something sets it, so isLogined reports false before any login.
     */
    protected boolean logined;

    protected PlatformSdkListener listener;

    /**
     * Empty-string defaults mean the getters return "" rather than null before login fills them.
     */
    protected String pid = "";
    protected String gid = "";

    protected String uid = "";                             // 平台的用户id
    protected String sessionid = "";                       // 用户登录session
    protected String username = "";                        // 平台用户名
    protected String resExt = "";

    protected UserInterface() {

    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void release() {

    }

    public abstract Object getExt();

    public String getExtData() {
        return resExt;
    }

    /**
     * 获取渠道编号
     */
    public String getGid() {
        return gid;
    }

    /**
     * 获取登录回调
     */
    public PlatformSdkListener getLoginCallback() {
        // Returns a new LoginCallback on each call, bound to this instance.
        return new LoginCallback(this);
    }

    /**
     * 获取平台编号
     */
    public String getPid() {
        return pid;
    }

    /**
     * 获取用户登录session
     */
    public String getSessionId() {
        return sessionid;
    }

    
    /**
     * 获取平台数据统计的帐号ID
     * 
     * @return 专门用于统计的用户ID
     */
    public abstract String getUserId();

    /**
     * 获取平台用户ID
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取平台用户名
     */
    public String getUserName() {
        return username;
    }

    /**
     * 是否登陆成功
     */
    public boolean isLogined() {
        return logined;
    }

    public boolean isSupportFunction(String function) {
        // Support is decided by PluginManager, not by this class or its subclass.
        return PluginManager.isSupportFunction(function);
    }

    /**
     * 由子类实现第三方登录接口调用
     */
    public abstract void thirdLogin(PlatformSdkListener listener);

    /**
     * 第三方登录
     */
    public void login() {
        AnalyticsData.loginThirdEvent(this.activity);

        // Posted through the PlatformSdk activity, so PlatformSdk.init must have run first.
        PlatformSdk.runOnUiThread(new ThirdLoginTask(this));
    }

    public void callFunction(String function) {
        // Logs the call with null parameters before forwarding it to PluginManager.
        LogUtil.logFunction(function, null);
        PluginManager.callFunction(function);
    }
    
    public void callFunction(String function, String[] params) {
        LogUtil.logFunction(function, params);
        PluginManager.callFunction(function, params);
    }

    public String callFunctionWithResult(String function, String... params) {
        // Unlike the callFunction methods, this one forwards without logging.
        return PluginManager.callFunctionWithResult(function, params);
    }
}
