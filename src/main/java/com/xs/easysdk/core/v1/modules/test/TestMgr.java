/*
 * Singleton manager for the Test module that supplies the Test-specific parts of EasyMgrBase:
 * module name and version, configuration init through TestCfgMgr, platform ids, and one listener
 * per platform. getPlatformIds returns null until initCfgMgr has run, since both go through
 * TestCfgMgr's static state. Support queries and function calls check a local name set first and
 * otherwise go to the current third-party implementation.
 */
package com.xs.easysdk.core.v1.modules.test;

import android.content.Context;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

public class TestMgr extends EasyMgrBase< Test3rdProtocol> implements TestGameProtocol, GamePluginProtocol

{
    private static final String TAG = "TestMgr";
    public static TestMgr m_instance = null;

    /**
     * The first call creates the instance and later calls return that same one.
     */
    public static TestMgr getInstance() {
        if (null == m_instance)
            m_instance = new TestMgr();
        return m_instance;
    }
    
    @Override
    public String getModuleName() {
        return TestConst.Const_ModuleName;
    }

    @Override
    public String getModuleVersion() {
        return TestConst.Const_ModuleVersion;
    }

    @Override
    protected String[] getPlatformIds() {

        return TestCfgMgr.getPlatformIds(); 
    }
    

    @Override
    protected void set3rdListener(String platformId) {
        // Test
        Test3rdListener m_listener_test_3rd = new Test3rdListenerImpl(this, platformId);
        // Each platform gets its own listener built with its platform id, so that listener is tied
        // to the platform it was set on.
        get3rdImplByPlatformId(platformId).setTest3rdListener(m_listener_test_3rd);
    }
    

    @Override
    protected void initCfgMgr(Context context) {
        TestCfgMgr.init(context);
    }    

    @Override
    public boolean isSupportFunction(String functionName) {

        Set<String> functionSet = new HashSet<String>();

        // The set is built empty on each call, so the lookup does not match and the query moves on
        // to the checks below.
        if (functionSet.contains(functionName)) return true;

        // With no current implementation id the function is reported unsupported, and get3rdImpl
        // is not called.
        if(getCurImplId()==null)return false;
        return get3rdImpl().isSupportFunction(functionName);

    }

    @Override
    public String callFunction(String functionName, String strJson) {

        Set<String> functionSet = new HashSet<String>();

        // A name found in the local set returns the string "true" without reaching the
        // implementation.
        if (functionSet.contains(functionName)) return "true";
        return get3rdImpl().callFunction(functionName, strJson);
    }


    /**
     * Listener whose init success and failure callbacks pass straight to the base class, which
     * holds the manager and platform id given at construction.
     */
    public class Test3rdListenerImpl extends Easy3rdListenerImplBase implements Test3rdListener


    {

        Test3rdListenerImpl(EasyMgrBase mgr, String platformId){
            super(mgr,platformId);
        }

        @Override
        public void onInitSuccess() {
            super.onInitSuccess();
        }

        @Override
        public void onInitFailed(int err_code, String msg) {
            super.onInitFailed(err_code, msg);
        }
    }   
}
