/*
 * Submits a payment order. putReqData copies fixed order and role fields from a caller-supplied
 * map into a JSON request, along with common fields, the user pid and the payment ext.
 * handleResponse stores the whole response and writes the trade code and three callback values
 * from its data object back into that same map, so the caller can read them after the request.
 */
package com.renvanex.platform.action;

import android.content.Context;

import com.renvanex.platform.PaymentInterface;
import com.renvanex.platform.UserInterface;
import com.renvanex.platform.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 提交支付订单 */
public final class PaymentAction extends Action {

    /**
     * Same map object the caller passed to putReqData. handleResponse writes into it, so
     * putReqData must run first.
     */
    private Map<String, String> params;

    @Override
    public final void putReqData(Object... body) {
        try {
            // body[0] must be a Map<String, String>. Keys absent from it yield null, and
            // JSONObject.put with a null value leaves that key out of the request.
            params = (Map<String, String>) body[0];
            JSONObject jo = new JSONObject();
            addCommonFields(jo);
            jo.put("pid", UserInterface.getInstance().getPid());
            jo.put("ext", PaymentInterface.getInstance().getExt());
            JSONObject dataBody = new JSONObject();
            dataBody.put("order_id", params.get("order_id"));
            dataBody.put("product_id", params.get("product_id"));
            dataBody.put("product_name", params.get("product_name"));
            dataBody.put("product_price", params.get("product_price"));
            dataBody.put("product_count", params.get("product_count"));
            dataBody.put("role_id", params.get("role_id"));
            dataBody.put("role_name", params.get("role_name"));
            dataBody.put("role_grade", params.get("role_grade"));
            dataBody.put("role_balance", params.get("role_balance"));
            dataBody.put("server_id", params.get("server_id"));
            dataBody.put("notify_url", params.get("notify_url"));
            dataBody.put("ext",
                    params.get("ext"));
            jo.put("data", dataBody);

            requestContent = jo.toString();
            LogUtil.log("ActionSupport", "request content is " + requestContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /** 保存响应，并把交易码与回调地址写回订单参数 */
    @Override
    protected final void handleResponse(JSONObject data) throws JSONException {
        LogUtil.log("ActionSupport", "submit info success");
        responseData = data;
        JSONObject body = data.getJSONObject("data");
        // getString throws JSONException if a field is missing, and the exception propagates to
        // the caller. Values put before the missing one stay in the map.
        params.put("trade_code", body.getString("trade_code"));
        params.put("client_callback", body.getString("client_callback"));
        params.put("platform_callback", body.getString("platform_callback"));
        params.put("platform_notify_url", body.getString("platform_notify_url"));
    }

    /** 支付请求路径 */
    @Override
    protected final String getRequestPath() {
        return buildUrl("pay");
    }

    public PaymentAction(Context context) {
        super(context);
    }

}
