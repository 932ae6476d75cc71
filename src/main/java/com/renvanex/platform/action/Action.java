/*
 * Posts a JSON body to the server and reports the outcome to observers on the main thread.
 * requestContent must be set before actionStart is called, since it becomes the entity of the POST
 * sent to the URL returned by getRequestPath. The listener stores errorCode, errorMessage and, on
 * success, resExt before notifying, so observers can read those fields once they are told the
 * status 0, 1 or 2.
 */
package com.renvanex.platform.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvanex.platform.PlatformSdk;
import com.renvanex.platform.executor.AppConfig;

import java.util.Observable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求基类: 以JSON提交requestContent, 结果在UI线程通知观察者 0:成功 1:失败 2:错误
 */
public abstract class Action extends Observable {
    protected Context context;
    protected String requestContent;
    protected Object responseData;
    int errorCode;
    String errorMessage;
    private String resExt;

    public Action(Context context) {
        this.context = context;
    }

    public String getResExt() {
        return resExt;
    }

    public abstract void putReqData(Object... data);

    protected abstract String getRequestPath();

    protected abstract void handleResponse(JSONObject response) throws Exception;

    // 服务器地址取自 usdk.cfg 的 server_url
    protected String buildUrl(String path) {
        // The two strings are joined with nothing between them, so the path needs its own leading
        // separator when server_url has no trailing one.
        return PlatformSdk.getPropertie("server_url") + path;
    }

    protected void addCommonFields(JSONObject jo) throws JSONException {
        // Adds the values every request shares. Meta-data keys that are absent come back from
        // AppConfig as empty strings, not null.
        jo.put("appid", AppConfig.getSdkAppId());
        jo.put("channel", AppConfig.getChannelId());
        jo.put("package_id", AppConfig.getConfigId());
        jo.put("platform_id", PlatformSdk.getInstance().getPlatformId());
        jo.put("platform_name", PlatformSdk.getInstance().getPlatformName());
        // isDebug is sent as the string "1" only when Platform_Debug parses as true; otherwise the
        // key is left out.
        if (AppConfig.isDebug()) {
            jo.put("isDebug", String.valueOf(1));
        }
    }

    public void actionStart() {
        HttpPost post = new HttpPost(getRequestPath());
        post.setEntity(new StringEntity(requestContent, ContentType.APPLICATION_JSON));
        new HttpRequestThread(new HttpHelper(), post, new HttpListener() {
            @Override
            public void onComplete(String response) {
                int result;
                try {
                    JSONObject jo = new JSONObject(response);
                    // A missing code becomes -1, so a reply without one counts as failure (1), not
                    // success.
                    errorCode = jo.optInt("code", -1);
                    errorMessage = jo.optString("msg");
                    result = 1;
                    if (errorCode == 0) {
                        resExt = jo.optString("ext");
                        // resExt is set and handleResponse runs before result becomes 0. If
                        // handleResponse throws, the catch turns the outcome into 2 and puts the
                        // exception text in errorMessage.
                        handleResponse(jo);
                        result = 0;
                    }
                } catch (Exception e) {
                    errorCode = -1;
                    errorMessage = e.toString();
                    result = 2;
                }
                notifyOnUiThread(result);
            }

            @Override
            public void onError(int code, String msg) {
                errorCode = code;
                errorMessage = msg;
                notifyOnUiThread(2);
            }
        }).start();
    }

    private void notifyOnUiThread(final int result) {
        // Posting to the main looper lets observers touch the UI. setChanged must come first, or
        // notifyObservers does nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setChanged();
                notifyObservers(Integer.valueOf(result));
            }
        });
    }
}
