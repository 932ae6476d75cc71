/*
 * Holds the account module's name and version strings and turns account result codes into short
 * Chinese descriptions for debug output.
 */
package com.xs.easysdk.core.v1.modules.account;

public class AccountConst {
    public static final String Const_ModuleName = "Account";
    public static final String Const_ModuleVersion = "1";

    //结果码的调试描述
    public static String createCodeDebugString(int code) {
        // Codes without a case keep this default, including the login and logout exception codes
        // 10000 and 10100; for example 10002 becomes the login-failed text.
        String str = "unknow";

        switch (code) {
            case AccountGameProtocol.Const_Account_Login_Success:
                str = "登录成功";
                break;
            case AccountGameProtocol.Const_Account_Login_Fail:
                str = "登录失败";
                break;
            case AccountGameProtocol.Const_Account_Login_Timeout:
                str = "登录超时";
                break;
            case AccountGameProtocol.Const_Account_Login_NoNeed:
                str = "已经登录";
                break;
            case AccountGameProtocol.Const_Account_Login_Cancel:
                str = "登录中取消";
                break;

            case AccountGameProtocol.Const_Account_Logout_Success:
                str = "登出成功";
                break;
            case AccountGameProtocol.Const_Account_Logout_Fail:
                str = "登出失败";
                break;

        }

        return str;
    }

}
