/*
 * Reads the pipe-separated social platform ids from the app's manifest metadata at init and hands
 * them out afterwards.
 */
package com.xs.easysdk.core.v1.modules.social;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.utils.ApkUtils;

public class SocialCfgMgr
{
    private static final String TAG = "Easysdk-SocialCfgMgr";

    private static String[] m_platformIds = null;

    public static void init(Context context) {
        // 从配置中读取配置好的平台id
        String str = ApkUtils.getMetaDataValue(context, "EasySdk_Social_PlatformIds");
        // Split takes a regex, so the pipe is escaped; for example "a|b" yields {"a","b"}.
        m_platformIds = str.split("\\|");
        Log.d(TAG, "socialMgr m_platformIds:"+m_platformIds[0].toString());
    }

    public static String[] getPlatformIds()
    {
        return m_platformIds;
    }
}
