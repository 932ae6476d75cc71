/*
 * Callback pair: the response body on completion, or a code and message on error.
 */
package com.xs.easysdk.core.v1.action;

public interface HttpListener {
    void onComplete(String data);

    void onError(int code, String msg);
}
