/*
 * Central SDK entry point: a lazily created singleton that dispatches string-named calls to a
 * small set of static helpers, reports a build tag and a configuration summary, and tracks debug
 * mode. Debug mode is on when either a flag set in code or a flag sampled during init from a
 * marker file on the sdcard is true. init must run before getCfgDesc reports real values, since it
 * fills CfgMgr and reads the sdcard flag once.
 */
package com.xs.easysdk.core;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.v1.modules.account.AccountCfgMgr;
import com.xs.easysdk.core.v1.modules.payment.PaymentCfgMgr;
import com.xs.easysdk.core.v1.modules.statistic.StatisticCfgMgr;
import com.xs.easysdk.utils.ResourceUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EasySdk {

    public static EasySdk getInstance() {
        if (m_instance == null) {
            m_instance = new EasySdk();
        }

        return m_instance;
    }

    // 按函数名分发调用
    public String callFunction(String strFuncName, String strJson) {
        // Unknown names keep this error string; known names first get "true", which is what
        // setDebugModeByCode ends up returning.
        String _result = "callFunctionErr";

        // The accepted names are rebuilt on each call and must stay in step with the set in
        // isSupportFunction.
        Set<String> _set = new HashSet<String>();
        _set.add("getBuildDesc");
        _set.add("getCfgDesc");
        _set.add("isDebugMode");
        _set.add("setDebugModeByCode");

        if (_set.contains(strFuncName)) {

            _result = "true";

            if(strFuncName.equals("getBuildDesc")) {
                _result = getBuildDesc();
            }
            else if(strFuncName.equals("getCfgDesc")) {
                _result = getCfgDesc();
            }else if(strFuncName.equals("isDebugMode")) {
                _result = isDebugMode() == true ? "true" : "false";
            }
            else if(strFuncName.equals("setDebugModeByCode")) {
                // strJson carries the flag as text: any casing of "true" enables debug mode and
                // anything else disables it; a null strJson throws here.
                setDebugModeByCode(strJson.equalsIgnoreCase("true"));
            }
        }

        return _result;
    }

    public boolean isSupportFunction(String strFuncName) {
        Set<String> _set = new HashSet<String>();
        _set.add("getBuildDesc");
        _set.add("getCfgDesc");
        _set.add("isDebugMode");
        _set.add("setDebugModeByCode");

        return _set.contains(strFuncName);
    }

    // java get构建标示字符串
    public static String getBuildDesc() {
        return "EasySdk v1.0";
    }

    /**
     * Fills as mode-area-appId-appName, then the channel id, then one line per module of platform
     * ids and version, e.g. "d-cn-123-Game\nch1\n[1, 2]:3\n...".
     */
    public final static String CfgDescFormatString = "%s-%s-%s-%s\n%s\n%s\n%s\n%s\n";

    public static String getCfgDesc() {
        return String.format(CfgDescFormatString,
                isDebugMode() ? "d" : "r",
                CfgMgr.getArea(), CfgMgr.getAppId(), CfgMgr.getAppName(),
                CfgMgr.getChannelId(),
                Arrays.toString(AccountCfgMgr.getPlatformIds()) + ":" + CfgMgr.getModuleAccountVersion(),
                Arrays.toString(PaymentCfgMgr.getPlatformIds()) + ":" + CfgMgr.getModulePaymentVersion(),
                Arrays.toString(StatisticCfgMgr.getPlatformIds()) + ":" + CfgMgr.getModuleStatisticVersion()
        );
    }

    /**
     * 初始化EasySdk
     * @param context 调用者的上下文
     */
    public void init(Context context) {
        // The sdcard marker is checked only here, so adding or removing the file later has no
        // effect until init runs again.
        m_debug_mode_bysdcard = isDebugModeEnableBySdcard();
        CfgMgr.init(context);
    }

    /**
     * 获取是否使用调试模式
     * @return 是否使用调试模式
     */
    public static boolean isDebugMode() {
        // Either source turns debug mode on, so setting the code flag to false cannot turn it off
        // while the sdcard marker was found.
        return m_debug_mode_bycode || m_debug_mode_bysdcard;
    }

    /**
     * 判断是否能使用调试模式
     * @description 只有在sdcard上有调试标示文件才能进入调试模式
     * @return 是否可以进入调试模式
     */
    public static boolean isDebugModeEnableBySdcard() {
        boolean _ret = false;
        if(ResourceUtil.isSdcardReady()) {
            // No separator is inserted here; the path is the sdcard path string directly followed
            // by the file name.
            File f = new File(ResourceUtil.getSdcardPath() + "debug-platform-sdk");
            if(f.exists()) {
                _ret = true;
                Log.d(TAG, "using debug mode by sdcard");
            }
        }
        return _ret;
    }

    /**
     * 设置是否开启调试模式(代码中设置)
     */
    public static void setDebugModeByCode(boolean enable) {
        m_debug_mode_bycode = enable;

        if(enable) {
            Log.d(TAG, "enable debug mode by code");
        } else {
            Log.d(TAG, "disable debug mode by code");
        }
    }

   
    public static String TAG = "EasySdk";

    /**
     * Both flags are static, so they are shared by every caller regardless of the singleton
     * instance.
     */
    private static boolean m_debug_mode_bycode = false;
    private static boolean m_debug_mode_bysdcard = false;

    private static EasySdk m_instance = null;
}
