/*
 * Runs one HTTP request on its own thread through the helper. The boolean from openUrl picks the
 * branch: the listener gets either the helper's error code and message or the helper's response.
 */
package com.renvanex.platform.action;

import org.apache.http.client.methods.HttpUriRequest;

final class HttpRequestThread extends Thread {

    private HttpHelper helper;

    private final HttpUriRequest request;

    private final HttpListener listener;

    HttpRequestThread(HttpHelper helper, HttpUriRequest request, HttpListener listener) {
        this.helper = helper;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (!helper.openUrl(request)) {
            listener.onError(helper.errorCode, helper.errorMessage);
        } else {
            listener.onComplete(helper.getHttpResponse());
        }
    }

}
