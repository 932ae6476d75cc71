/*
 * Builds the form parameters for a login request and keeps the server's reply: putReqData packs
 * app and channel ids, the current platform id and caller data into three JSON-valued pairs,
 * getURL names the login endpoint, and onSuccess stores the reply's data object.
 */
package com.xs.easysdk.core.v1.modules.account.inner;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.v1.action.ActionSupport;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestLoginAction extends ActionSupport {
	public RequestLoginAction(Context act) {
		super(act);
	}

	@Override
	public void putReqData(Object... args) {
		try {
			// args[0] must be the AccountMgr and args[1] the impl payload; any exception is only
			// printed, so params may be left partly filled.
			AccountMgr mgr = (AccountMgr) args[0];
			JSONObject cmn = new JSONObject();
			cmn.put("app_id", CfgMgr.getAppId()); 
			cmn.put("channel_id", CfgMgr.getChannelId()); 
			
			
			JSONObject module = new JSONObject();
			module.put("platform_id", mgr.getCurImplId());
			params.add(new BasicNameValuePair("cmn", cmn.toString()));
			params.add(new BasicNameValuePair("module", module.toString()));
			params.add(new BasicNameValuePair("impl", formatType(args[1]).toString()));
			Log.i("ActionSupport", "request content is "+"params :"+params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * A String holding valid JSON becomes a JSONObject; other values, and text that fails to
	 * parse, come back unchanged.
	 */
	private Object formatType(Object a){
		if (a instanceof String) {
			try {
				a = new JSONObject(String.valueOf(a));
			} catch (Exception e) {}
		}
		return a;
	}

	@Override
	protected String getURL() {
		return formatUrl("login");
	}

	@Override
	protected void onSuccess(JSONObject jo) throws Exception {
		 Log.i("ActionSupport", "request login success "+jo.toString());
		 data=jo.getJSONObject("data");
	}

}
