/*
 * Observer that turns a numeric status from an Observable into callbacks, reading the payload and
 * error details from the attached ActionSupport. Subclasses override onSuccess and onFailure;
 * onError falls through to onFailure by default. The action must be set, by constructor or
 * setAction, before any notification arrives.
 */
package com.xs.easysdk.core.v1.action;

import java.util.Observable;
import java.util.Observer;

public class ActionObserver implements Observer {//由客户端实现（非update方法）

    private ActionSupport action;

    public void setAction(ActionSupport action) {
        this.action = action;
    }

    public ActionObserver() {
    }

    public ActionObserver(ActionSupport action) {
        this.action = action;
    }

    protected String formatS(Object data) {
        return String.valueOf(data);
    }

    protected boolean formatB(Object data) {
        // These casts unbox, so data must be a Boolean or Integer; null or other types throw.
        return (boolean) data;
    }

    protected int formatI(Object data) {
        return (int) data;
    }

    // 0:成功 1:失败 2:错误
    @Override
    public void update(Observable observable, Object data) {
        // Status codes other than 0, 1 and 2 are ignored; null or non-Integer data throws on the
        // cast.
        switch ((int) data) {
            case 0:
                onSuccess(action.data);
                break;
            case 1:
                onFailure(action.errorCode,action.errorMsg);
                break;
            case 2:
                onError(action.errorCode,action.errorMsg);
                break;
        }
    }

    public void onSuccess(Object message) {
    }

    public void onFailure(int errorCode,String  errorMsg) {
    }

    public void onError(int errorCode,String  errorMsg) {
        onFailure(errorCode,errorMsg);
    }
}
