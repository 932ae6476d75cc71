/*
 * Splits the payment platform ids from meta-data into a static array and keeps the context so the
 * raw value can be read again; init must run before either getter.
 */
package com.xs.easysdk.core.v1.modules.payment;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.utils.ApkUtils;

public class PaymentCfgMgr {
	private static final String TAG="EasySdk-PaymentCfgMgr";
	private static String[] m_platformIds = null;
	private static Context _context=null;
	static public void init(Context context) {
		String platform_ids = ApkUtils.getMetaDataValue(context, "EasySdk_Pmt_PlatformIds");

		// split takes a regex, so the pipe is escaped; "a|b" gives two ids.
		m_platformIds = platform_ids.split("\\|");
		_context=context;
		Log.d(TAG,"m_platformIds:"+m_platformIds.length);  
	}

	static public String[] getPlatformIds() {
		return m_platformIds;
	}
	static public String getPlatformOriginalId() {
		return ApkUtils.getMetaDataValue(_context, "EasySdk_Pmt_PlatformIds");
	}
}
