/*
 * Adapts java.util.Observer notifications into request callbacks. update reads a status code from
 * the notification and the result fields of the held Action. It then calls onSuccess, onFailure or
 * onError, whose empty or forwarding defaults subclasses override.
 */
package com.renvanex.platform.action;

import java.util.Observable;
import java.util.Observer;

public class ActionObserver implements Observer {
    /**
     * Source of responseData, resExt, errorCode and errorMessage. It must be set by a constructor
     * or by setAction before update runs.
     */
    private Action action;

    public ActionObserver(Action action) {
        this.action = action;
    }

    public ActionObserver() {}

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * 接口请求成功之后的回调
     * 
     * @param responseData 服务响应的数据
     */
    public void onSuccess(Object responseData) {

    }

    /**
     * 接口请求成功之后(带扩展信息)的回调
     * 
     * @param responseData 服务响应的数据
     * @param resExt 扩展信息
     */
    public void onSuccess(Object responseData, String resExt) {
        // Drops resExt so that subclasses overriding only the one-argument form still receive
        // successes.
        onSuccess(responseData);
    }

    /**
     * 接口请求失败之后的回调
     * 
     * @param errorCode 服务响应的错误码
     * @param errorMessage 错误提示
     */
    public void onFailure(int errorCode, String errorMessage) {

    }

    /**
     * 接口请求异常之后的回调
     * 
     * @param errorCode 服务响应的错误码
     * @param errorMessage 错误提示
     */
    public void onError(int errorCode, String errorMessage) {
        onFailure(errorCode, errorMessage);
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // data must be an Integer; values other than 0, 1 and 2 match no case and are ignored.
        int what = (Integer) data;
        switch (what) {
        case 0: {
            // 服务请求成功
            onSuccess(action.responseData, action.getResExt());
            break;
        }
        case 1: {
            // 服务请求失败
            onFailure(action.errorCode, action.errorMessage);
            break;
        }
        case 2: {
            // 服务请求出错
            onError(action.errorCode, action.errorMessage);
            break;
        }
        }
    }

}
