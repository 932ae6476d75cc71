package com.xs.easysdk.core.v1.modules.statistic;

import android.content.Context;
import android.util.Log;

import com.xs.easysdk.core.Util;
import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

/**
 * Single entry point for statistics. Module events go to every configured platform. Other function
 * names go only to the platform chosen by isSupportFunction.
 */
public class StatisticMgr extends EasyMgrBase<Statistic3rdProtocol> implements StatisticGameProtocol, GamePluginProtocol {


    private static final String TAG = "EasySdk-StatisticMgr";
    private static StatisticMgr m_instance = null;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static StatisticMgr getInstance() {
        if (null == m_instance) m_instance = new StatisticMgr();
        return m_instance;
    }

    @Override
    public String getModuleName() {
        return StatisticConst.Const_ModuleName;
    }

    @Override
    public String getModuleVersion() {
        return StatisticConst.Const_ModuleVersion;
    }

    @Override
    protected String[] getPlatformIds() {
        return StatisticCfgMgr.getPlatformIds();
    }

    @Override
    protected void set3rdListener(String platformId) {
        get3rdImplByPlatformId(platformId).setStatistic3rdListener(new Easy3rdListenerImplBase(this, platformId));
    }

    @Override
    protected void initCfgMgr(Context context) {
        StatisticCfgMgr.init(context);
        // The first configured platform is the default target, so at least one platform id must
        // exist.
        setCurImplId(getPlatformIds()[0]);
    }


    @Override
    public boolean isSupportFunction(String functionName) {
        Set<String> functionSet = new HashSet<String>();
        functionSet.add("initInGame");
        functionSet.add("event");
        functionSet.add("event_createRole");
        functionSet.add("event_pay");
        functionSet.add("event_register");
        functionSet.add("event_login");
        functionSet.add("event_deepLink");
        functionSet.add("event_levelup");

        // Names this manager handles itself return here and leave the current platform unchanged.
        if (functionSet.contains(functionName)) return true;

        // Remember the first platform that supports the function for callFunction
        setCurImplId(null);
        for (String platform_id : getPlatformIds()) {
            if (0 == platform_id.length()) continue;
            // A listener tagged with this platform id is attached before the platform is queried.
            set3rdListener(platform_id);
            Easy3rdProtocol impl = get3rdImplByPlatformId(platform_id);
            if (impl.isSupportFunction(functionName)) {
                setCurImplId(platform_id);
                return true;
            }
        }

        return false;
    }

    @Override
    public String callFunction(String functionName, String strJson) {
        Set<String> functionSet = new HashSet<String>();
        functionSet.add("initInGame");
        functionSet.add("event");
        functionSet.add("event_createRole");
        functionSet.add("event_pay");
        functionSet.add("event_register");
        functionSet.add("event_login");
        functionSet.add("event_deepLink");
        functionSet.add("event_levelup");


        if (functionSet.contains(functionName)) {
            // Returns before any JSON parsing, so strJson is ignored for initInGame.
            if("initInGame".equals(functionName)){
                initInGame();
                return "true";
            }

            JSONObject jsonObject  = Util.getInstance().convertStrToJsonObj(strJson);

            if("event".equals(functionName)) {
                // "parameter" holds a JSON object encoded as a string, which is parsed into the
                // value map.
                String param = jsonObject.optString("parameter");

                Map<String,Object> map=new HashMap<>();
                try
                {
                    ObjectMapper mapper = new ObjectMapper();
                    // On any parse failure the stack trace is printed and the event is still sent
                    // with an empty map.
                    map = mapper.readValue(param,new TypeReference<Map<String,Object>>(){});
                }
                catch (JsonGenerationException e)
                {
                    e.printStackTrace();
                }
                catch (JsonMappingException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                event(jsonObject.optString("name"),jsonObject.optString("label"),map);
                return "true";
            }

            // Missing keys give "" through optString. For example,
            // {"order_id":"A1","sku":"gem","price":"0.99","currency":"USD"} becomes
            // event_pay("A1","gem","0.99","USD").
            if(functionName.equals("event_createRole")){

                event_createRole(jsonObject.optString("account_id"),jsonObject.optString("role_id"));
            }else if(functionName.equals("event_pay")){

                event_pay(jsonObject.optString("order_id"),jsonObject.optString("sku"),jsonObject.optString("price"),jsonObject.optString("currency"));
            }else if(functionName.equals("event_register")){

                event_register(jsonObject.optString("account_id"));
            }else if(functionName.equals("event_login")){

                event_login(jsonObject.optString("account_id"));
            }else if(functionName.equals("event_deepLink")){

                event_deepLink(jsonObject.optString("link"));
            }else if(functionName.equals("event_levelup")){
                Log.e("AF:", "callFunction3");
                event_levelup(jsonObject.optString("userlevel"));
            }

            // Always "true" for module events, whatever the platforms do.
            return "true";

        } else {
            // Depends on an earlier isSupportFunction call for this name to have selected the
            // platform id.
            set3rdListener(getCurImplId());
            Easy3rdProtocol impl = get3rdImplByPlatformId(getCurImplId());
            return impl.callFunction(functionName, strJson);
        }


    }

    @Override
    public void event(String name, String label, Map<String, Object> value) {

        Log.i(TAG, "event:" + name + "|" + label);
        // Sent to each configured platform in order; an exception from one platform stops the
        // remaining ones.
        for (String platform_id : getPlatformIds()) {
            get3rdImplByPlatformId(platform_id).event(name,label,value);
        }

    }

    @Override
    public void event_createRole(String accountId,String roleId) {

        Log.i(TAG, "event_createRole:" + accountId+"|"+roleId);

        for (String platform_id : getPlatformIds()) {
            get3rdImplByPlatformId(platform_id).event_createRole(accountId,roleId);
        }

    }

    @Override
    public void event_pay(String orderId, String sku, String price, String currencyType) {

        Log.i(TAG, "event_pay:" + sku+"|"+price+"|"+orderId+"|"+currencyType);

        for (String platform_id : getPlatformIds()) {
            get3rdImplByPlatformId(platform_id).event_pay(orderId,sku,price,currencyType);
        }

    }

    @Override
    public void event_register(String accountId) {

        for (String platform_id : getPlatformIds()) {
            get3rdImplByPlatformId(platform_id).event_register(accountId);
        }

    }

    @Override
    public void event_login(String accountId) {

        for (String platform_id : getPlatformIds()) {
            get3rdImplByPlatformId(platform_id).event_login(accountId);
        }

    }

    @Override
    public void event_deepLink(String link) {

        for (String platform_id : getPlatformIds()) {
            get3rdImplByPlatformId(platform_id).event_deepLink(link);
        }

    }

    @Override
    public void event_levelup(String level) {
        Log.e("AF:", "event_levelup:" + level);
        for (String platform_id : getPlatformIds()) {
            get3rdImplByPlatformId(platform_id).event_levelup(level);
        }

    }
}
