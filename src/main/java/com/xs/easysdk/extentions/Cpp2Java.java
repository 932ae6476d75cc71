/*
 * Routes calls named by strings to SDK modules. A module name and version become the class name
 * com.xs.easysdk.core.v<version>.modules.<lowercased name>.<name>Mgr; its static getInstance is
 * called by reflection and the result is cast to GamePluginProtocol. The module name "EasySdk", in
 * any letter case, skips reflection and goes to EasySdk.getInstance(). callFunctionIfSupported
 * asks isSupportFunction first and calls callFunction only when the answer is true. Lookup and
 * call failures are logged and come back as false or error strings, not as exceptions.
 */
package com.xs.easysdk.extentions;

import android.text.TextUtils;
import android.util.Log;

import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.EasySdk;
import com.xs.easysdk.core.v1.GamePluginProtocol;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cpp2Java {
    private static final String TAG="EasySdk-Cpp2Java";
    public static String getModuleVersion(String strModuleName )
    {
        // Names other than the three exact, case-sensitive matches keep the default "0", so the
        // caller cannot tell an unknown module from version "0".
        String result="0";
        if("Account".equals(strModuleName))
        {
            result=CfgMgr.getModuleAccountVersion();
        }
        else if("Payment".equals(strModuleName))
        {
            result=CfgMgr.getModulePaymentVersion();
        }
        else if("Statistic".equals(strModuleName))
        {
            result=CfgMgr.getModuleStatisticVersion();
        }
        else
        {
            Log.w(TAG,"getModuleVersion failed:"+strModuleName);
        }
        return result;
    }

    public static boolean isSupportFunction(String strModuleName,String strVersion,String strFuncName)
    {
        boolean result=false;

        // strModuleName must not be null; this check runs outside the try block, so a null throws
        // to the caller.
        if(strModuleName.equalsIgnoreCase("EasySdk"))
        {
            EasySdk sdk=EasySdk.getInstance();
            return sdk.isSupportFunction(strFuncName);
        }

        //组装类名
        //如Account模块 创建AccountMgr类  Payment模块创建 PaymentMgr类

        String strNameImplClass="com.xs.easysdk.core.v"+strVersion+".modules."+strModuleName.toLowerCase()+"."+strModuleName+"Mgr";
        // For example, module "Payment" with version "1" resolves to
        // com.xs.easysdk.core.v1.modules.payment.PaymentMgr.
        try {
            Class<?> c= Class.forName(strNameImplClass);
            Method m=c.getMethod("getInstance");
            GamePluginProtocol _instance=(GamePluginProtocol)m.invoke(null);
            result=_instance.isSupportFunction(strFuncName);

        } catch (Exception e) {
            // Any failure here gives false: a missing class, no public getInstance, or an instance
            // that is not a GamePluginProtocol.
            Log.e(TAG,e.toString(),e);
            Log.w(TAG,"isSupportFunction:"+strModuleName+"|"+strFuncName);
        }
        return result;
    }

    public static Object callFunctionIfSupported(String strModuleName,String strVersion,String strFuncName,String strJson)
    {
        Object result=null;

        // The module class is resolved twice: once here and again inside callFunction.
        if(isSupportFunction(strModuleName,strVersion,strFuncName))
        {
            result=callFunction(strModuleName,strVersion,strFuncName,strJson);
        }
        else
        {
            Log.w(TAG,"callFunction not Supported :"+strModuleName+"|"+strVersion+"|"+strFuncName);
        }

        return result;
    }

    public static String callFunction(String strModuleName,String strVersion,String strFuncName,String strJson)
    {
        String result="ok";

        if(strModuleName.equalsIgnoreCase("EasySdk"))
        {
            EasySdk sdk=EasySdk.getInstance();
            return sdk.callFunction(strFuncName, strJson);
        }

        Log.d(TAG, "callFunction:"+strModuleName+"|"+strVersion+"|"+strFuncName+"|"+strJson);

        //判断是否是标准的json格式
        try
        {
            //传进来的数据可能为空
            Object js= strJson != null && strJson.trim().startsWith("[") ? new JSONArray(strJson) : new JSONObject(TextUtils.isEmpty(strJson) ? "{}" : strJson);
        }
        catch (JSONException e) {
            // The parse only checks strJson. Text starting with "[" must be a JSON array, and null
            // or empty text is checked as "{}". Anything else must be a JSON object. For example,
            // "abc" returns "callFunction_err:abc".
            Log.e(TAG,"callFunction parse json err0:"+strFuncName);
            Log.e(TAG, " callFunction parse json err1:"+strJson);
            e.printStackTrace();
            return "callFunction_err:"+strJson;
        }

        //组装类名
        //如Account模块 创建AccountMgr类  Payment模块创建 PaymentMgr类

        String strNameImplClass="com.xs.easysdk.core.v"+strVersion+".modules."+strModuleName.toLowerCase()+"."+strModuleName+"Mgr";
        try {
            Class<?> c= Class.forName(strNameImplClass);
            Method m=c.getMethod("getInstance");
            GamePluginProtocol _instance=(GamePluginProtocol)m.invoke(null);

            // The handler receives the raw strJson, not the parsed value, so a null input reaches
            // it as null.
            result=_instance.callFunction(strFuncName, strJson);

        } catch (Exception e) {
            Log.e(TAG,e.toString(),e);
            Log.w(TAG,"callFunction:"+strModuleName+"|"+strVersion+"|"+strFuncName);
            // This bare error string differs from the JSON error above, which carries the input
            // after a colon.
            result="callFunction_err";
        }

        return result;
    }
}
