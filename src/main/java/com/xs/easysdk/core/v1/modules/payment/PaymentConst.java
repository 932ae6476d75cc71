/*
 * Defines the parameter key strings used in payment requests and callbacks, the module name and
 * version, and turns payment result codes into readable text for debug output.
 */
package com.xs.easysdk.core.v1.modules.payment;

// 所有玩家的信息 以及游戏定义的支付回调路由
public class PaymentConst{
	static public final String ARG_CP_ORDER_ID = "app_order_id";
	static public final String ARG_PRODUCT_ID = "product_id";
	static public final String ARG_PRODUCT_NAME = "product_name";
	static public final String ARG_PRODUCT_PRICE = "product_price";
	static public final String ARG_PRODUCT_COUNT = "product_count";
	static public final String ARG_ROLE_ID = "app_role_id";
	static public final String ARG_ROLE_NAME = "role_name";
	static public final String ARG_ROLE_LEVEL = "role_level";
	static public final String ARG_ROLE_BALANCE = "role_balance";
	static public final String ARG_SERVER_ID = "server_id";
	static public final String ARG_APP_UID = "app_uid";
	static public final String ARG_NOTIFY_URL = "notify_url";
	static public final String ARG_EXT1 = "app_ext1";
	static public final String ARG_EXT2 = "app_ext2";
	
	/**
	 * Keys prefixed easy_, plus sign, for session, uid, signature and order id, kept apart from
	 * the app_ keys above.
	 */
	static public final String ARG_EASY_SESSION = "easy_session";
	static public final String ARG_EASY_UID = "easy_uid";
	static public final String ARG_EASY_SIGN = "sign";
	static public final String ARG_TRADE_CODE = "easy_order_id";


	/**
	 * Keys for the third-party platform's own session and user id.
	 */
	static public final String ARG_PLATFORM_SESSION = "platform_session";
	static public final String ARG_PLATFORM_UID = "platform_uid";
	
	static public final String ARG_CLIENT_CALLBACK="client_callback";
	static public final String ARG_THIRDPARTY_CALLBACK="platform_callback";

	static public final String ARG_ENCRYPBASE64STRING="easy_appkey_base64";
	static public final String ARG_PRIVATEKEY="privateKey";

	
	
	
	static public final String Const_ModuleName = "Pmt";
	static public final String Const_ModuleVersion = "1";
	
	/**
	 * Codes match the Const_PayResult values in PaymentGameProtocol; for example 20004 gives the
	 * cancel text, while 20000 and 20006 have no case and return the default.
	 */
	static public String createCodeDebugString(int result)
	{
		// Any code not listed in the switch falls through to this default.
		String codeString = "unknow";
		
		switch (result) {
		case 20001:
			// 20001 only means the payment flow ended; its text says it was not necessarily a
			// success.
			codeString = "支付完毕(不一定成功)";
			break;
		case 20002:
			codeString = "支付失败";
			break;
		case 20003:
			codeString = "支付网络错误";
			break;
		case 20004:
			codeString = "支付中取消";
			break;
		case 20005:
			codeString = "支付失败，正在支付中";
			break;
			
		}
		
		return codeString;
	}
}
