/*
 * Share module manager that routes game calls to the current share platform and turns its login,
 * share, like and invite results into coded JSON callbacks to the game listener. Config loading
 * fills the platform list from ShareCfgMgr and makes its first entry the current implementation;
 * "initInGame" is handled here, and other function names go to that implementation.
 */
package com.xs.easysdk.core.v1.modules.share;

import android.content.Context;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

public class ShareMgr extends EasyMgrBase<Share3rdProtocol> implements  GamePluginProtocol {
    private static final String TAG = "ShareMgr";
    public static ShareMgr m_instance = null;



    /**
     * Created on first call and reused after; the field is public and non-final, so it can also be
     * assigned directly.
     */
    public static ShareMgr getInstance() {
        if (m_instance == null) {
            m_instance = new ShareMgr();
        }
        return m_instance;
    }

    public ShareMgr() {
    }

    /**
     * "initInGame" is always supported; with an empty current implementation id nothing else is,
     * otherwise the current implementation answers.
     */
    public boolean isSupportFunction(String functionName) {
        if ("initInGame".equals(functionName)) {
            return true;
        }

        if (getCurImplId().equals("")) {
            return false;
        }
        return get3rdImpl().isSupportFunction(functionName);

    }

    /**
     * "initInGame" runs locally and returns "true"; with an empty current implementation id an
     * empty string comes back, else the platform's own result is returned as is.
     */
    public String callFunction(String functionName, String strJson) {
        if ("initInGame".equals(functionName)) {
            initInGame();
            return "true";
        }
        if (getCurImplId().equals("")) {
            return "";
        }
        return get3rdImpl().callFunction(functionName, strJson);
    }

    @Override
    public String getModuleName() {
        return ShareConst.Const_ModuleName;
    }

    @Override
    public String getModuleVersion() {
        return ShareConst.Const_ModuleVersion;
    }

    @Override
    protected String[] getPlatformIds() {
        return ShareCfgMgr.getPlatformIds();
    }

    @Override
    protected void initCfgMgr(Context context) {
        // Config must be loaded before the platform ids are read; at least one id is required,
        // since the first becomes the current implementation and an empty array would throw
        // ArrayIndexOutOfBoundsException.
        ShareCfgMgr.init(context);
        setCurImplId(this.getPlatformIds()[0].toString());
    }

    @Override
    protected void set3rdListener(String platformId) {
        // One listener per platform, bound to its id, is attached to that platform's
        // implementation.
        Share3rdListenerImpl m_listener_account_3rd = new Share3rdListenerImpl(this, platformId);
        get3rdImplByPlatformId(platformId).setShare3rdListener(m_listener_account_3rd);
    }

    public class Share3rdListenerImpl extends Easy3rdListenerImplBase implements Share3rdListener {
        Share3rdListenerImpl(EasyMgrBase mgr, String platformId) {
            super(mgr, platformId);
        }


        @Override
        public void onLoginSuccess() {
            // Each callback sends the event code twice, as the first argument and inside the JSON;
            // success events use an empty msg, so a code of 3 would give {"code":3, "msg":""}.
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_LoginSuccess, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_LoginSuccess, ""));

        }

        @Override
        public void onLoginFail(String msg) {
            // Failure events put the platform's message in msg, so a code of 4 with "denied" would
            // give {"code":4, "msg":"denied"}.
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_LoginFail, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_LoginFail, msg));

        }

        @Override
        public void onShareSuccess() {
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_ShareSuccess, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_ShareSuccess, ""));
        }

        @Override
        public void onShareFail(String msg) {
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_ShareFail, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_ShareFail, msg));
        }

        @Override
        public void onLikeSuccess() {
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_LikeSuccess, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_LikeSuccess, ""));
        }

        @Override
        public void onLikeFail(String msg) {
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_LikeFail, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_LikeFail, msg));
        }

        @Override
        public void onInviteSuccesss() {
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_InviteSuccess, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_InviteSuccess, ""));

        }

        @Override
        public void onInviteFail(String msg) {
            ShareMgr.this.getEasyGameListener().onCallBack(ShareGameProtocol.Const_Call_InviteFail, String.format("{\"code\":%d, \"msg\":\"%s\"}", ShareGameProtocol.Const_Call_InviteFail, msg));

        }
    }
}
