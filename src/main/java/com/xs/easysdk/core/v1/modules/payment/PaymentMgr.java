/*
 * Routes game-side payment requests to a third-party payment implementation chosen by platform id,
 * and relays that implementation's results back to the game listener. Platform ids come from
 * PaymentCfgMgr, which initCfgMgr loads from the context. For a given platform id, set3rdListener
 * attaches a PmtMeListenerImpl so that the platform's callbacks reach this manager. The direct
 * calls InitPaySDK, QueryLocalPrice, pay and CheckReceiptCallBack go to the first configured
 * platform. The generic callFunction and isSupportFunction path handles pay, initInGame and
 * getPlatformIds here.
 */
package com.xs.easysdk.core.v1.modules.payment;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;
import com.xs.easysdk.core.v1.modules.payment.model.PaymentInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMgr extends EasyMgrBase<PmtMeProtocol> implements PaymentGameProtocol, GamePluginProtocol {
    private static PaymentMgr m_instance = null;
    private static String Tag = "GooglePay";

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static PaymentMgr getInstance() {
        if (m_instance == null) {
            m_instance = new PaymentMgr();
        }
        return m_instance;
    }

    @Override
    protected String[] getPlatformIds() {
        return PaymentCfgMgr.getPlatformIds();
    }

    @Override
    protected void set3rdListener(String platform_id) {
        // A new listener, bound to this manager and platform_id, is built on each call and handed
        // to that platform's implementation.
        PmtMeListenerImpl m_listener_account_3rd = new PmtMeListenerImpl(this, platform_id);
        get3rdImplByPlatformId(platform_id).setPmtMeListener(m_listener_account_3rd);
    }

    @Override
    protected void initCfgMgr(Context context) {
        PaymentCfgMgr.init(context);
    }

    /**
     * Records impl_id as the current implementation id, which isSupportFunction checks before
     * delegating.
     */
    public void payImpl(String impl_id) {
        setCurImplId(impl_id);
    }

    public void InitPaySDK(String skus, String basekey) {
		 
        Log.e(Tag, "InitPaySDK" + skus + "  " + basekey);
        String[] _platform_ids = getPlatformIds();
		// A call is forwarded only when a single platform id is configured; with two or more ids
		// nothing happens. QueryLocalPrice, pay and CheckReceiptCallBack use the same guard.
		if(_platform_ids.length<=1)
		{
        Log.e(Tag, "get3rdImplByPlatformId " + _platform_ids[0]);
		get3rdImplByPlatformId(_platform_ids[0]).InitPaySDK(skus, basekey);			
		} 
    }

    public void QueryLocalPrice() {
        String[] _platform_ids = getPlatformIds();
		if(_platform_ids.length<=1)
		{
			Log.e(Tag, "get3rdImplByPlatformId " + _platform_ids[0]);
			get3rdImplByPlatformId(_platform_ids[0]).QueryLocalPrice();  
		}

    }

    @Override
    public void pay(PaymentInfo payinfo) {
        Log.e(Tag, "pay:" + payinfo);
        String[] _platform_ids = getPlatformIds();
		if(_platform_ids.length<=1)
		{
			get3rdImplByPlatformId(_platform_ids[0]).pay(payinfo);
		}
    }

    /**
     * Passes the receipt check result for orderId back to the platform implementation.
     */
    public void CheckReceiptCallBack(int mReceiptErrorCode, String orderId) {
        Log.e(Tag, "CheckReceiptCallBack:" + mReceiptErrorCode);
        String[] _platform_ids = getPlatformIds();
		if(_platform_ids.length<=1)
		{
			get3rdImplByPlatformId(_platform_ids[0]).CheckReceiptCallBack(mReceiptErrorCode, orderId);
		}
    }

    @Override
    public boolean isSupportFunction(String functionAlias) {
        Set<String> function_lists = new HashSet<String>();
        function_lists.add("pay");
        function_lists.add("initInGame");
        function_lists.add("getPlatformIds");
        // These three aliases always report true; any other alias needs a current implementation
        // id, otherwise the answer is false.
        if (function_lists.contains(functionAlias)){
            return true;
        }
        if(getCurImplId() == null){
            return false;
        }
        return get3rdImpl().isSupportFunction(functionAlias);
    }

    @Override
    public String callFunction(String functionAlias, String strJson) {
        Log.d(Tag, "callFunction");
        Set<String> function_lists = new HashSet<String>();
        function_lists.add("pay");
        function_lists.add("initInGame");
        function_lists.add("getPlatformIds");

        // An unrecognised alias still returns "true" and does nothing.
        if (function_lists.contains(functionAlias)) {
            if ("pay".equals(functionAlias)) {
                // strJson is parsed into a JSONObject and wrapped in PaymentInfo, then passes
                // through the single-platform guard in pay.
                pay(new PaymentInfo(Util.getInstance().convertStrToJsonObj(strJson)));
                return "true";
            } else if ("initInGame".equals(functionAlias)) {
                initInGame();
                return "true";
            } else if ("getPlatformIds".equals(functionAlias)) {
                // Returns the configured original platform id string instead of a "true" marker.
                return PaymentCfgMgr.getPlatformOriginalId();
            }
        }
        return "true";
    }

    @Override
    public String getModuleName() {
        return "Pmt";
    }

    @Override
    public String getModuleVersion() {
        return "1";
    }

    private class PmtMeListenerImpl extends Easy3rdListenerImplBase implements PmtMeListener {
        PmtMeListenerImpl(EasyMgrBase module_mgr, String platform_id) {
            super(module_mgr, platform_id);
        }

        @Override
        public void onPayFinish(JSONObject jsonLoginToken) {
            // The result JSON is passed to the game as a string under the finish code.
            getEasyGameListener().onCallBack(PaymentGameProtocol.Const_PayResult_Finish, jsonLoginToken.toString());
        }

        @Override
        public void onPayFailed(int err_code, String msg) {
            // Failure and cancel details are packed as code|message; for example, err_code 3 with
            // msg timeout gives "3|timeout".
            getEasyGameListener().onCallBack(PaymentGameProtocol.Const_PayResult_Fail, err_code + "|" + msg);
        }

        @Override
        public void onPayCancel(int err_code, String msg) {
            getEasyGameListener().onCallBack(PaymentGameProtocol.Const_PayResult_Cancel,
                    err_code + "|" + msg);
        }

        @Override
        public void onPayException(int err_code, String msg) {
            // Exceptions are reported under the fixed callback code 500, not a PaymentGameProtocol
            // constant, and use the same code|message text.
            getEasyGameListener().onCallBack(500,
                    err_code + "|" + msg);
        }

        @Override
        public void onPayStateChange(int err_code, String msg) {
            // codes of the form 2xxxx are forwarded as a JSON object with only the code
            if (err_code / 10000 == 2) {
                JSONObject jData = new JSONObject();
                try {
                    jData.put("code", err_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getEasyGameListener().onCallBack(err_code, jData.toString());
            } else {
                getEasyGameListener().onCallBack(err_code, msg);
            }
        }
    }
}
