package com.renvanex.platform.action;

/** Http请求监听 */
public interface HttpListener {

    /** 请求完成回调，服务器返回的消息 */
    public void onComplete(String response);

    /** 请求异常回调 */
    public void onError(int code, String msg);

}
