/*
 * Fetches and caches the on/off status of a payment group plugin. putReqData names the plugin in a
 * request. handleResponse finds that plugin's entry in the returned cfgs list and saves its status
 * in private shared preferences. The static helpers read the value back, and paymentGroupIsOpen
 * reports true only when it is "1".
 */
package com.renvanex.platform.action;

import android.content.Context;
import android.util.Log;

import com.renvanex.platform.UserInterface;
import com.renvanex.platform.executor.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** paystatus请求接口 */
public class RequestPayStatusAction extends Action {
	
	public static String getPaymentStatus(Context context) {
		return context.getSharedPreferences("com.renvanex.platform.module.Grouper", Context.MODE_PRIVATE).getString("status", null);
	}
	
	/**
	 * A missing value is treated as "0", and any value other than "1" gives false.
	 */
	public static boolean paymentGroupIsOpen(Context context) {
		String status = getPaymentStatus(context);
		if (status == null) {
			status = "0";
		}
		if (status.equals("0")) {
			return false;
		} else if (status.equals("1")) {
			return true;
		}
		return false;
	}

	public static void setPaymentStatus(Context context, String status) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		context.getSharedPreferences("com.renvanex.platform.module.Grouper", Context.MODE_PRIVATE).edit().putString("status", status).commit();
	}

    public RequestPayStatusAction(Context context) {
        super(context);
    }

    @Override
    public void putReqData(Object... data) {
        JSONObject jo = new JSONObject();
        try {
           jo.put("pid", UserInterface.getInstance().getPid());
            jo.put("appid", AppConfig.getSdkAppId());
            jo.put("channel", AppConfig.getChannelId());
            jo.put("platform_id", "70000");
            jo.put("platform_name", "group");

            JSONObject dataObject = new JSONObject();
            JSONArray plgs = new JSONArray();
            // plgs lists the one plugin name whose status is requested; saveConfig matches the
            // same name in the reply.
            plgs.put("com.renvanex.platform.module.Grouper");
            dataObject.put("plgs", plgs);
            jo.put("data", dataObject);
            requestContent = jo.toString();
            Log.i("ActionSupport", "request content is " + requestContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    };

    
    /** 支付分组状态请求路径 */
    @Override
    protected final String getRequestPath() {
        return buildUrl("plugin/group_status");
    }

    @Override
    protected final void handleResponse(JSONObject data) {
    	Log.i("ActionSupport", "request payment status success : " + data.toString());
    	// The response is turned back into text, which saveConfig parses again.
    	saveConfig(data.toString());
    }
    
    /**
	 * 保存支付分组状态
	 */
	public void saveConfig(String data) {
		if (data == null) {
			return;
		}
		try {
			JSONObject response = new JSONObject(data);
			JSONObject dataObject = response.optJSONObject("data");
			if (dataObject != null) {
				// A missing data object or cfgs array leaves the stored status unchanged.
				JSONArray configs = dataObject.optJSONArray("cfgs");
				if (configs != null) {
					for (int i = 0; i < configs.length(); i++) {
						JSONObject config = configs.getJSONObject(i);
						String name = config.optString("name");
						String status = config.optString("status");
						// Only the first entry with the plugin's name is saved. An absent status
						// is stored as an empty string, which paymentGroupIsOpen reads as closed.
						if ("com.renvanex.platform.module.Grouper".equals(name)) {
							setPaymentStatus(context, status);
							return;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
