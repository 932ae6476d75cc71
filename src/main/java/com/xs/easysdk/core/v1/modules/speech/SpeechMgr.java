/*
 * Speech module manager: a lazily created singleton that works through one current platform
 * adapter and relays its speech events to the game as numbered JSON callbacks. The game calls by
 * function name: registerListener and deregisterListener are handled here, and any other name goes
 * to the current adapter's callFunction. set3rdListener only records the platform id as current;
 * the listener is attached only on an explicit registerListener call, so the game receives
 * callbacks only after that call.
 */
package com.xs.easysdk.core.v1.modules.speech;

import android.content.Context;
import android.os.Bundle;

import com.xs.easysdk.core.v1.GamePluginProtocol;
import com.xs.easysdk.core.v1.modules.Easy3rdListenerImplBase;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;

import java.util.HashSet;
import java.util.Set;

public class SpeechMgr extends EasyMgrBase<Speech3rdProtocol> implements GamePluginProtocol {
    private static final String TAG = "SpeechMgr";

    public static SpeechMgr m_instance = null;
    /**
     * A single listener serves every registration; it is created once and reused after
     * deregistration.
     */
    public static Speech3rdListenerImpl m_listener = null;

    public static SpeechMgr getInstance() {
        if (m_instance == null) {
            m_instance = new SpeechMgr();
        }
        return m_instance;
    }


    /**
     * The listener keeps the platform id that was current at the first registration, even if the
     * current platform changes later.
     */
    public void registerListenerLua() {
        if (m_listener == null)
            m_listener = new Speech3rdListenerImpl(m_instance, curImplId);
        get3rdImpl().registerListener(m_listener);
    }

    public void deregisterListenerLua() {
        // Detaches from the current adapter but keeps m_listener for the next registration.
        get3rdImpl().deregisterListener();
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        String curImplId = getCurImplId();
        // With no current platform (an empty id), no function is supported.
        if (curImplId.equals(""))
            return false;

        Set<String> _set = new HashSet<>();
        _set.add("registerListener");
        _set.add("deregisterListener");
        // The two listener functions are answered here; any other name is put to the current
        // adapter.
        if (_set.contains(functionName)) {
            if ("registerListener".equals(functionName)) {
                return true;
            } else if ("deregisterListener".equals(functionName)) {
                return true;
            }
            return false;
        }

        return get3rdImpl().isSupportFunction(functionName);
    }

    @Override
    public String callFunction(String functionName, String strJson) {
        String curImplId = getCurImplId();
        // An empty string, not "false", signals that no platform is current.
        if (curImplId.equals(""))
            return "";

        Set<String> _set = new HashSet<>();
        _set.add("registerListener");
        _set.add("deregisterListener");
        String ret = "";

        if (_set.contains(functionName)) {
            if ("registerListener".equals(functionName)) {
                registerListenerLua();
                ret = "true";
            } else if ("deregisterListener".equals(functionName)) {
                deregisterListenerLua();
                ret = "true";
            } else {
                ret = "false";
            }
        } else {
            // The adapter's return string goes back to the game unchanged.
            ret = get3rdImpl().callFunction(functionName, strJson);
        }

        return ret;
    }

    @Override
    public String getModuleName() {
        return SpeechConst.Const_ModuleName;
    }

    @Override
    public String getModuleVersion() {
        return SpeechConst.Const_ModuleVersion;
    }

    @Override
    protected String[] getPlatformIds() {
        return SpeechCfgMgr.getPlatformIds();
    }

    @Override
    protected void initCfgMgr(Context context) {
        SpeechCfgMgr.init(context);
    }

    @Override
    protected void set3rdListener(String platformId) {
        // Each call overwrites the current id, so after several calls the last platform wins.
        curImplId = platformId;
    }

    /**
     * Turns each adapter event into a game-listener call with a SpeechGameProtocol code and a
     * hand-built JSON string; init results go to the base class.
     */
    public class Speech3rdListenerImpl extends Easy3rdListenerImplBase implements Speech3rdListener {

        Speech3rdListenerImpl(EasyMgrBase mgr, String platformId) {
            super(mgr, platformId);
        }

        @Override
        public void onInitSuccess() {
            super.onInitSuccess();
        }

        @Override
        public void onInitFailed(int err_code, String msg) {
            super.onInitFailed(err_code, msg);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only the level is sent, for example volume 7 gives {"volume":7 }; the audio bytes
            // are dropped.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_VolumeChanged, String.format("{\"volume\":%d }", volume));
        }

        @Override
        public void onBeginOfSpeech() {
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_BeginOfSpeech, "{}");
        }

        @Override
        public void onEndOfSpeech(long time) {
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_EndOfSpeech, String.format("{\"time\":%d }", time));
        }

        @Override
        public void onResult(String text, boolean isLast) {
            // For example, text hi with isLast true gives {"text":"hi", "isLast":true}.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Result, String.format("{\"text\":\"%s\", \"isLast\":%b}", text, isLast));
        }

        @Override
        public void onError(int code, String error) {
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Error, String.format("{\"code\":%d, \"error\":\"%s\"}", code, error));
        }

        @Override
        public void onEvent(int var1, int var2, int var3, Bundle obj) {
            // The Bundle is not forwarded; only the three ints are.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Event, String.format("{\"var1\":%d, \"var2\":%d, \"var3\":%d}", var1, var2, var3));
        }

        @Override
        public void onUpload(int code, String name) {
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Upload, String.format("{\"code\":%d, \"name\":\"%s\" }", code, name));
        }

        @Override
        public void onDownload(int code, String name) {
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_Download, String.format("{\"code\":%d, \"name\":\"%s\" }", code, name));
        }

        @Override
        public void onPlayEnd(int code, String name) {
            // The end of playback is reported under the PlayRecord code.
            SpeechMgr.this.getEasyGameListener().onCallBack(SpeechGameProtocol.Const_Call_PlayRecord, String.format("{\"code\":%d, \"name\":\"%s\" }", code, name));
        }
    }
}
