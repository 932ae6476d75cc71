/*
 * Queries an order. putReqData builds a JSON request with common fields, the SDK app id, order id
 * and order type. handleResponse rebuilds a canonical string from the response's data fields, then
 * sets responseData to the order status followed by the result of LogUtil.verifySign on that
 * string, the returned sign and an embedded key.
 */
package com.renvanex.platform.action;

import android.content.Context;

import com.renvanex.platform.executor.AppConfig;
import com.renvanex.platform.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 订单查询 */
public final class OrderQueryAction extends Action {

    public OrderQueryAction(Context context) {
        super(context);
    }

    @Override
    public final void putReqData(Object... data) {
        // 请求参数
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            addCommonFields(jo);
            jo.put("appid", AppConfig.getSdkAppId());
            // data[0] is the order id and data[1] the order type. With fewer than two arguments
            // the exception is caught below and requestContent is left unchanged.
            jo.put("order_id", data[0]);
            jo.put("order_type", data[1]);
            requestContent = jo.toString();
            LogUtil.log("ActionSupport", "request content is " + requestContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /** 按键排序拼接参数并校验签名，结果为订单状态加校验结果 */
    @Override
    protected final void handleResponse(JSONObject data) throws UnsupportedEncodingException,
            JSONException {
        JSONObject dataObject = data.getJSONObject("data");
        Iterator<String> keys = dataObject.keys();
        List<String> keyArrayList = new ArrayList<String>();
        while (keys.hasNext()) {
            String key = keys.next();
            // sign is excluded because it is checked against the string built from the other
            // fields.
            if (!"sign".equals(key)) {
                keyArrayList.add(key);
            }
        }
        // TreeMap sorts keys lexicographically, so the string does not depend on JSON key order.
        // Values are URL-encoded as UTF-8 first; for example {b:"x y", a:"1", sign:"s"} yields
        // a=1&b=x+y.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        for (String key : keyArrayList) {
            String value = dataObject.optString(key);
            String encodeValue = URLEncoder.encode(value, "utf-8");
            treeMap.put(key, encodeValue);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            sb.append("&" + entry.getKey() + "=" + entry.getValue());
        }
        // Drops the leading '&' added before the first pair.
        String result = sb.substring(1);
        String sign = dataObject.optString("sign");
        // responseData becomes a String: the status text with verifySign's result appended as
        // text.
        responseData = dataObject.optString("status")
                + LogUtil.verifySign(
                        result,
                        sign,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDyesxvCKEiWA2ie4QpGN9xCtI8q6HqmspYl+4aN8YRTS1adT4pxrvw3ZXMleBA+AFL9ZZzt40Vkgq893wO4jT23UdoSkLfRajHMfCyKZP7cxmrok7YSGFiyBdsucJ+IbbE//H+egha6ixbv14TO6ObCBjn6EVjLqccrGOUVoikbwIDAQAB",
                        "UTF-8");

    }

    /** 订单查询请求路径 */
    @Override
    protected final String getRequestPath() {
        return buildUrl("pay/orderQuery");
    }

}
