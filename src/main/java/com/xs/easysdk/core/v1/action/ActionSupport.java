/*
 * Posts params as a UTF-8 form to the URL from getURL on a new background thread and reports 0, 1
 * or 2 to observers on the main thread. Subclasses put their pairs into params before actionStart
 * and parse a successful JSON reply in onSuccess. errorCode and errorMsg are written before the
 * notification is posted, so observers read them after the status arrives.
 */
package com.xs.easysdk.core.v1.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xs.easysdk.utils.ApkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求基类: 以表单提交params, 结果通知观察者 0:成功 1:失败 2:错误
 */
public abstract class ActionSupport extends Observable {
    private static final String TAG = "ActionSupport";

    protected Context context;
    /**
     * The worker thread reads this list when it builds the form entity, so all pairs must be in
     * place before actionStart.
     */
    protected List<NameValuePair> params = new ArrayList<NameValuePair>();
    protected Object data;
    protected int errorCode;
    protected String errorMsg;

    public ActionSupport(Context context) {
        this.context = context;
    }

    public abstract void putReqData(Object... args);

    protected abstract String getURL();

    protected abstract void onSuccess(JSONObject jo) throws Exception;

    // 服务器地址取自 manifest 的 EasySdk_ServerUrl
    protected String formatUrl(String path) {
        // An absent EasySdk_ServerUrl yields "" from ApkUtils, which leaves just the path.
        return ApkUtils.getMetaDataValue(context, "EasySdk_ServerUrl") + path;
    }

    public void actionStart() {
        // getURL runs on the calling thread, before the worker starts.
        final String url = getURL();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                // try-with-resources closes the client and its pool after the reply is read or an
                // exception is thrown.
                try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build()) {
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    JSONObject jo = new JSONObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
                    // A reply without a code is treated as -1, so it counts as failure (1), not
                    // success.
                    errorCode = jo.optInt("code", -1);
                    errorMsg = jo.optString("msg");
                    result = 1;
                    if (errorCode == 0) {
                        // If onSuccess throws, the catch replaces the outcome with 2 and errorMsg
                        // with the exception text.
                        onSuccess(jo);
                        result = 0;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "request " + url + " failed", e);
                    errorCode = -1;
                    errorMsg = e.toString();
                    result = 2;
                }
                // Copied into a final local because the anonymous Runnable can only capture
                // effectively final values.
                final int notifyCode = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setChanged();
                        notifyObservers(notifyCode);
                    }
                });
            }
        }).start();
    }
}
