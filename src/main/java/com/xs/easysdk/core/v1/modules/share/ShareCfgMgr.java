/*
 * Reads the share platform ids from app metadata in init and holds them statically; getPlatformIds
 * returns null before init runs.
 */
package com.xs.easysdk.core.v1.modules.share;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.utils.ApkUtils;

public class ShareCfgMgr {
    private static final String TAG = "Easysdk-ShareCfgMgr";

    private static String[] m_platformIds = null;

    public static void init(Context context){
        String metaPlatformIds = ApkUtils.getMetaDataValue(context,"EasySdk_Share_PlatformIds");
        m_platformIds = metaPlatformIds.split("\\|");
        // split returns at least one element for a non-null string, so index 0 exists even when
        // the value has no pipe.
        Log.d(TAG, "shareMgr m_platformIds:"+m_platformIds[0].toString());
    }

    public static String[] getPlatformIds(){
        return m_platformIds;
    }
}
