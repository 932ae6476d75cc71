/*
 * Social module manager: a lazily created singleton that loads the configured platform ids,
 * attaches a listener to each platform adapter, and sends every community request to all
 * configured adapters. The game calls by function name through callFunction, which dispatches
 * showCommunity and exitCommunity locally; showCommunity first parses the player fields from a
 * JSON string. Platform ids come from SocialCfgMgr, so its init must have run before any call that
 * reads them.
 */
package com.xs.easysdk.core.v1.modules.social;

import android.content.Context;

import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMgr extends EasyMgrBase<Social3rdProtocol> implements SocialGameProtocol, GamePluginProtocol
{
    private static final String TAG = "SocialMgr";

    public static SocialMgr m_instance = null;

    public static SocialMgr getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new SocialMgr();

        }
        return m_instance;
    }

    @Override
    public String getModuleName()
    {
        return SocialConst.Const_ModuleName;
    }

    @Override
    public String getModuleVersion()
    {
        return SocialConst.Const_ModuleVersion;
    }

    @Override
    protected String[] getPlatformIds()
    {
        return SocialCfgMgr.getPlatformIds();
    }

    @Override
    protected void set3rdListener(String platformId)
    {
        // Each platform gets its own listener carrying that platform's id.
        Social3rdListenerImpl m_listener_social_3rd = new Social3rdListenerImpl(this, platformId);
        get3rdImplByPlatformId(platformId).setSocial3rdListener(m_listener_social_3rd);
    }

    @Override
    protected void initCfgMgr(Context context)
    {
        SocialCfgMgr.init(context);
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // Names handled here count as supported without asking any adapter, including
        // loginByGameAccount, which callFunction accepts but does nothing for.
        Set<String> _set = getFunctionSet();
        if (_set.contains(functionName)) {
            return true;
        }

        String curImplId = getCurImplId();
        // With no current adapter selected, only the local set can answer.
        if(curImplId==null) {
            return false;
        }

        return get3rdImpl().isSupportFunction(functionName);
    }

    @Override
    public String callFunction(String functionName, String strJson) {
        // Returns "true" for every name, known or not; loginByGameAccount hits neither branch.
        Set<String> _set = getFunctionSet();
        if (_set.contains(functionName)) {
            if("showCommunity".equals(functionName)){
                showCommunity(strJson);
            }else if("exitCommunity".equals(functionName)) {
                exitCommunity();
            }
            return "true";
        }

        return "true";
    }

    /**
     * Passes init success and failure straight to the base listener and adds no social-specific
     * callbacks.
     */
    public class Social3rdListenerImpl extends Easy3rdListenerImplBase implements Social3rdListener
    {
        Social3rdListenerImpl(EasyMgrBase mgr, String platformId)
        {
            super(mgr, platformId);
        }

        @Override
        public void onInitSuccess()
        {
            super.onInitSuccess();
        }

        @Override
        public void onInitFailed(int err_code, String msg)
        {
            super.onInitFailed(err_code, msg);
        }


    }

    @Override
    public void showCommunity(String jsonStr) {
        // Expects for example {"gameAccountId":"42","nickname":"Ann","gender":"1"}; gender is read
        // as a string and parsed, so "1" gives 1.
        JSONObject jsonObject = Util.getInstance().convertStrToJsonObj(jsonStr);
        String gameAccountId = "";
        String nickname = "";
        int gender = 0;

        String pl[] = getPlatformIds();
        // A missing key stops parsing at that field; fields already read keep their values, the
        // rest keep the empty or zero defaults, and the call still goes out.
        try {
           gameAccountId = jsonObject.getString("gameAccountId");
           nickname =  jsonObject.getString("nickname");
           gender = Integer.parseInt(jsonObject.getString("gender"));

        }catch (JSONException e){
            e.printStackTrace();
        }

        // Every configured platform receives the same request, in configuration order.
        for (int i=0; i<pl.length; i++){
            get3rdImplByPlatformId(pl[i]).showCommunity(gameAccountId, nickname, gender);
        }
    }

    @Override
    public void exitCommunity()
    {
        String pl[] = getPlatformIds();
        for (int i=0; i<pl.length; i++){
            get3rdImplByPlatformId(pl[i]).exitCommunity();
        }
    }

    /**
     * Builds a fresh set on each call.
     */
    private Set<String> getFunctionSet() {
        Set<String> _set = new HashSet<>();
        _set.add("showCommunity");
        _set.add("exitCommunity");
        _set.add("loginByGameAccount");  //兼容
        return _set;
    }

}
