/*
 * Runs one request on a new Apache HttpClient per call. It keeps the UTF-8 body, the status code
 * and the reason phrase for the caller to read afterwards.
 */
package com.renvanex.platform.action;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/** 执行一次Http请求，保存响应内容或错误信息 */
final class HttpHelper {
    int errorCode;
    String errorMessage;
    private String httpResponse;

    boolean openUrl(HttpUriRequest request) {
        CloseableHttpClient client = HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
        try {
            HttpResponse response = client.execute(request);
            // The body is read before the status is checked, so a non-200 reply still leaves its
            // text in httpResponse.
            httpResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
            errorCode = response.getStatusLine().getStatusCode();
            errorMessage = response.getStatusLine().getReasonPhrase();
            // Only 200 counts as success. For example, a 201 stores its code and body but returns
            // false.
            return errorCode == 200;
        } catch (Exception e) {
            // -1 marks an exception during execution or reading. errorMessage then holds the
            // exception text, and httpResponse is not reset.
            errorCode = -1;
            errorMessage = e.toString();
            return false;
        } finally {
            try {
                // Closing in finally releases the client and its pool whether execute succeeded or
                // threw.
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    String getHttpResponse() {
        return httpResponse;
    }
}
