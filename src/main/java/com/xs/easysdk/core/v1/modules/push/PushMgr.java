/*
 * Push module manager that hooks push platforms listed by PushCfgMgr into the EasyMgrBase
 * machinery, supplying module name, version, config loading and a per-platform listener, and
 * answering the game's function queries, with "initInGame" handled here.
 */
package com.xs.easysdk.core.v1.modules.push;

import android.content.Context;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

public class PushMgr extends EasyMgrBase<Push3rdProtocol> implements PushGameProtocol,GamePluginProtocol {
    private static final String TAG = "EasySdk-StatisticMgr";

    private static PushMgr m_instance = null;

    /**
     * Created on first call; later calls return the same object.
     */
    public static PushMgr getInstance() {
        if (m_instance == null) {
            m_instance = new PushMgr();
        }
        return m_instance;
    }

    @Override
    public String getModuleName() {
        return PushConst.Const_ModuleName;
    }

    @Override
    public String getModuleVersion() {
        return PushConst.Const_ModuleVersion;
    }

    @Override
    protected String[] getPlatformIds() {
        return PushCfgMgr.getPlatformIds();
    }

    @Override
    protected void set3rdListener(String platformId) {
        // Each platform gets its own listener tagged with its id, attached to that platform's
        // implementation.
        Push3rdListenerImpl m_listener_push_3rd = new Push3rdListenerImpl(this, platformId);
        get3rdImplByPlatformId(platformId).setPush3rdListener(m_listener_push_3rd);
    }

    @Override
    protected void initCfgMgr(Context context) {
        PushCfgMgr.init(context);
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // "initInGame" is always supported; other names return false while no current
        // implementation id is set, else the current implementation decides.
        Set<String> _set = new HashSet<String>();
        _set.add("initInGame");

        if(_set.contains(functionName)){
            return true;
        }

        if(getCurImplId() == null){
            return false;
        }
        return get3rdImpl().isSupportFunction(functionName);
    }

    @Override
    public String callFunction(String functionName, String strJson) {
        Set<String> _set = new HashSet<String>();
        _set.add("initInGame");

        // Only "initInGame" starts an action; the result is "true" for every name.
        if(_set.contains(functionName)){
            if("initInGame".equals(functionName)){
                initInGame();
            }
        }

        return "true";
    }

    /**
     * Init results pass unchanged to the base listener logic.
     */
    public class Push3rdListenerImpl extends Easy3rdListenerImplBase implements Push3rdListener {
        Push3rdListenerImpl(EasyMgrBase mgr, String platformId) {
            super(mgr, platformId);
        }

        @Override
        public void onInitSuccess() {
            super.onInitSuccess();
        }

        @Override
        public void onInitFailed(int errCode, String msg) {
            super.onInitFailed(errCode, msg);
        }
    }
}
