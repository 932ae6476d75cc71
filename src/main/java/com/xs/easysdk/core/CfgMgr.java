/*
 * Holds app-wide configuration as static fields filled by ApkUtils.getMetaDataValue under
 * EasySdk_* keys. Until init runs with a Context, the identity fields are empty strings and the
 * module versions are "0". A later init call overwrites all of this shared state.
 */
package com.xs.easysdk.core;

import android.content.Context;

import com.xs.easysdk.utils.ApkUtils;

public class CfgMgr
{
    private static String appId; private static String appName; private static String channelId; private static Context m_context; private static String area;

    // 每个模块版本号
    private static String moduleAccountVersion  = "0";
    private static String modulePaymentVersion  = "0";
    private static String moduleStatisticVersion = "0";

    /**
     * Starts the identity fields as empty strings and the context as null, so getters called
     * before init return "" rather than null.
     */
    static
    {
        appId = "";
        appName = "";
        channelId = "";
        area = "";

        m_context = null;
    }

    public static void init(Context context)
    {
        // The context is kept statically and used for every lookup below.
        m_context = context;

        appId = ApkUtils.getMetaDataValue(m_context, "EasySdk_AppId");
        channelId = ApkUtils.getMetaDataValue(m_context, "EasySdk_ChannelId");
        appName = ApkUtils.getMetaDataValue(m_context, "EasySdk_AppName");
        area = ApkUtils.getMetaDataValue(m_context, "EasySdk_Area");

        // These assignments replace the "0" defaults with whatever the lookup returns for each
        // version key.
        moduleAccountVersion = ApkUtils.getMetaDataValue(m_context, "EasySdk_Version_Account");
        modulePaymentVersion = ApkUtils.getMetaDataValue(m_context, "EasySdk_Version_Payment");
        moduleStatisticVersion = ApkUtils.getMetaDataValue(m_context, "EasySdk_Version_Statistic");

    }

    public  static String getModuleAccountVersion() {
        return moduleAccountVersion;
    }

    public  static String getModulePaymentVersion() {
        return modulePaymentVersion;
    }

    public  static String getModuleStatisticVersion() {
        return moduleStatisticVersion;
    }

    public static String getArea() {
        return area;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getChannelId() {
        return channelId;
    }
}
