/*
 * Reads the meta-data value named EasySdk_Test_PlatformIds at init, splits it on pipes into a
 * static array and logs the first id.
 */
package com.xs.easysdk.core.v1.modules.test;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.utils.ApkUtils;

public class TestCfgMgr{


    private static final String TAG = "Easysdk-TestCfgMgr";
    private static String[] m_platformIds = null;

    public static void init(Context context) {
        
        String metaData_value = ApkUtils.getMetaDataValue(context,
                "EasySdk_Test_PlatformIds");
        // The pipe is escaped because split takes a regex, so "a|b" gives two ids.
        m_platformIds = metaData_value.split("\\|");

        Log.d(TAG, "testMgr m_platformIds:" + m_platformIds[0].toString()); 

    }
    public static String[] getPlatformIds() { 
        // Null until init has run.
        return m_platformIds;
        
    } 

}
