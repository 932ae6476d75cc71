/*
 * Starts a payment flow through the SuperArrow SDK from a game's PaymentInfo, as one payment
 * module of the easysdk framework. onMainActivityCreate must run first: it keeps the Activity that
 * pay later needs and reports init success or failure to the listener set by setPmtMeListener. pay
 * stores the request and posts a runnable to the UI thread, which logs the role data and opens the
 * SuperArrow payment request for the stored product.
 */
package com.xs.easysdk_impl_mobo.v1.pmt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.payment.PmtMeListener;
import com.xs.easysdk.core.v1.modules.payment.PmtMeProtocol;
import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

import java.util.HashSet;
import java.util.Set;

import mobi.ixvolio.superarrow.SuperArrow;
import mobi.ixvolio.superarrow.core.model.SDKProductObject;

public class PmtMeImpl extends Easy3rdImplBase implements PmtMeProtocol  {

    private static final String TAG = "mobi";

    private Activity activity = null;
    protected PmtMeListener mPayMentListener;
    private PaymentInfo mInfo = null;
    @Override
    public void setPmtMeListener(PmtMeListener listener) {
        mPayMentListener = listener;
    }

    private PmtMeListener getPmtMeListener(){
        return mPayMentListener;
    }


    @Override
    public boolean isSupportFunction(String functionName) {
        // The set is rebuilt on each call and holds only "pay", so only that exact name returns
        // true.
        Set<String> _set = new HashSet<String>();
        _set.add("pay");
        return _set.contains(functionName);
    }

    @Override
    public String callFunction(String functionName, String strJson) {
        Set<String> _set = new HashSet<String>();
        _set.add("pay");

        if (_set.contains(functionName) && "login".equals(functionName)) {
            pay(null);
            return "true";
        }

        return "false";
    }

    @Override
    public void initInGame() {

    }


    @Override
    public void setStatusInit(Easy3rdProtocol.Status_Init status) {
        super.setStatusInit(status);
    }

    @Override
    public Easy3rdProtocol.Status_Init getStatusInit() {
        return super.getStatusInit();
    }


    @Override
    public void onMainActivityCreate(Activity activity, Bundle savedInstanceState) {
        // The listener must already be set, since both the success and the failure report go
        // through it.
        Log.d(TAG, "init");
        this.activity = activity;
        try {
            getPmtMeListener().onInitSuccess();
        }catch (Exception e){
            getPmtMeListener().onInitFailed(0,"Payment.init exception");
        }
    }

    @Override
    public void onMainActivityPause(Activity activity) {

    }

    @Override
    public void onMainActivityDestroy(Activity activity) {

    }

    @Override
    public void onMainActivityResume(Activity activity) {

    }

    @Override
    public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public void InitPaySDK(String skus, String basekey) {

    }

    @Override
    public void QueryLocalPrice() {

    }

    @Override
    public void CheckReceiptCallBack(int code, String orderId) {

    }

    @Override
    public void pay(PaymentInfo info) {
        // The runnable reads the mInfo field, not the argument, so it uses whatever mInfo holds
        // when it runs on the UI thread.
        mInfo = info;
        // activity is only set in onMainActivityCreate, so pay needs that callback to have run
        // first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The JSON is only logged; for role id "42", role name "Hero" and server "7" it
                // reads {"character_id":"42","character_name":"Hero","server_id":"7"}.
                String msg = "{\"character_id\":\"" + mInfo.getGameRoleId() + "\",\"character_name\":\"" + mInfo.getGameRoleName() + "\",\"server_id\":\"" + mInfo.getGameServerId() + "\"}";

                Log.d(TAG, "sendGameInfo:" + msg);
                // The product object takes the product name, price string and SKU in that order,
                // and the request also gets the server and role ids.
                SDKProductObject sdkProductObject = new SDKProductObject(mInfo.getGameProductName(), mInfo.getGamePriceStr(), mInfo.getGameSku());
                SuperArrow.getInstance().showPaymentRequest(activity, mInfo.getGameServerId(), mInfo.getGameRoleId(), sdkProductObject);
            }
        });

    }

}
