/*
 * Main Cocos2d-x activity that starts EasySdk and relays Android lifecycle events to the SDK's
 * eight manager modules. Each module gets a listener that forwards its callbacks to native code
 * through Java2Cpp, tagged with the module's name, version and class. Resume, pause, destroy,
 * activity results and permission results reach every module. Start, stop, key presses and
 * configuration changes reach only AccountMgr. The static mContext refers to the most recently
 * created instance.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.xs.easysdk.core.EasySdk;
import com.xs.easysdk.core.Java2Cpp;
import com.xs.easysdk.core.v1.modules.EasyGameListener;
import com.xs.easysdk.core.v1.modules.EasyMgrBase;
import com.xs.easysdk.core.v1.modules.account.AccountMgr;
import com.xs.easysdk.core.v1.modules.payment.PaymentMgr;
import com.xs.easysdk.core.v1.modules.push.PushMgr;
import com.xs.easysdk.core.v1.modules.share.ShareMgr;
import com.xs.easysdk.core.v1.modules.social.SocialMgr;
import com.xs.easysdk.core.v1.modules.speech.SpeechMgr;
import com.xs.easysdk.core.v1.modules.statistic.StatisticMgr;
import com.xs.easysdk.core.v1.modules.test.TestMgr;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity mContext;
    // Google advertising id, kept for the game side
    public static String vid = "";

    /**
     * Filled in onCreate; every loop over it assumes onCreate has already run.
     */
    private EasyMgrBase<?>[] modules;

    /**
     * Only records the ID in the static field and logs it.
     */
    public static void SetVid(String adid) {
        vid = adid;
        Log.d("AppActivity", "SetVid:" + adid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EasySdk.getInstance().init(this);
        modules = new EasyMgrBase<?>[] {AccountMgr.getInstance(), PaymentMgr.getInstance(), ShareMgr.getInstance(),
                StatisticMgr.getInstance(), SocialMgr.getInstance(), SpeechMgr.getInstance(), PushMgr.getInstance(), TestMgr.getInstance()};
        // final lets each anonymous listener capture its own module, so a callback reports the
        // module that raised it.
        for (final EasyMgrBase<?> module : modules) {
            module.setEasyGameListener(new EasyGameListener() {
                @Override
                public void onCallBack(int msgCode, String msgData) {
                    // The message code travels as text, so msgCode 102 reaches native code as
                    // "102".
                    Java2Cpp.onEasySdkNotify(module.getModuleName(), module.getModuleVersion(), module.getClass().getSimpleName(),
                            "onCallBack", "", "", String.valueOf(msgCode), msgData);
                }
            });
            // Runs after the listener is set, so a module that reports during its create step
            // already has a listener.
            module.onMainActivityCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AccountMgr.getInstance().onMainActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (EasyMgrBase<?> module : modules) {
            module.onMainActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (EasyMgrBase<?> module : modules) {
            module.onMainActivityPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AccountMgr.getInstance().onMainActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (EasyMgrBase<?> module : modules) {
            module.onMainActivityDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (EasyMgrBase<?> module : modules) {
            module.onMainActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (EasyMgrBase<?> module : modules) {
            module.onMainActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the short-circuit ||, the superclass handler runs only when AccountMgr returns
        // false, so a key AccountMgr consumes never reaches it.
        return AccountMgr.getInstance().onMainActivityKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AccountMgr.getInstance().onMainActivityConfigurationChanged(this, newConfig);
    }
}
