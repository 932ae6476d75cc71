/*
 * Game-facing account interface: it fixes numeric result codes, with login outcomes in the 10000s
 * and logout outcomes in the 10100s, string names for extra platform operations, and key strings
 * for login-success fields, plus methods to log in, log out, check login state and read the
 * account id.
 */
package com.xs.easysdk.core.v1.modules.account;

import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

public interface AccountGameProtocol {
    /**
     * Login codes skip 10003; AccountConst.createCodeDebugString has a description for every code
     * here except the two exception codes.
     */
    final static int Const_Account_Login_Exception = 10000; //登录异常
    final static int Const_Account_Login_Success = 10001; //登录成功
    final static int Const_Account_Login_Fail = 10002; //登录失败
    final static int Const_Account_Login_Timeout = 10004; //登录超时
    final static int Const_Account_Login_NoNeed = 10005; //不需要登录，帐户已经登录了。
    final static int Const_Account_Login_Cancel = 10006; //登录时取消

    final static int Const_Account_Logout_Exception = 10100; //登出异常
    final static int Const_Account_Logout_Success = 10101; //登出成功
    final static int Const_Account_Logout_Fail = 10102; //登出失败

    /**
     * Operation names kept as plain strings rather than separate methods on this interface.
     */
    final static String FUNCTION_ENTER_PLATFORM = "enterPlatform";
    final static String FUNCTION_DESTROY = "destroy";
    final static String FUNCTION_PAUSE = "pause";
    final static String FUNCTION_EXIT = "exit";
    final static String FUNCTION_ACCOUNT_SWITCH = "accountSwitch";
    final static String FUNCTION_SUBMIT_DATA = "submitData";
    final static String FUNCTION_SHOW_TOOLBAR = "showToolBar";
    final static String FUNCTION_HIDE_TOOLBAR = "hideToolBar";
    final static String FUNCTION_LOGOUT = "logout";

    final static String LOGIN_SUC_RS_UID = "uid"; // U ID
    final static String LOGIN_SUC_RS_UNAME = "uname";    //用户名
    final static String LOGIN_SUC_RS_THIRDPARTY = "thirdparty"; // 第三方标识
    final static String LOGIN_SUC_RS_NICKNAME = "nickName";    //昵称

    public void login(AccountInfo account_info);

    public String getAccountId();
    public void logout();
    public boolean isLogined();


}
