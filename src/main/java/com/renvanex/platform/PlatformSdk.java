/*
 * Base of the SDK. The entry point is a subclass loaded by reflection. init must run first: it
 * stores the activity that every UI-thread call uses, loads configuration from assets, starts the
 * analytics, plugin and log helpers, initialises the user and payment executors, and finally calls
 * hookSelf. hookSelf may replace the SDK, user and payment singletons with wrappers. The lifecycle
 * methods mostly forward to PluginManager.
 */
package com.renvanex.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.renvanex.datafun.Datafun;
import com.renvanex.platform.executor.AppConfig;
import com.renvanex.platform.plugin.PluginManager;
import com.renvanex.platform.util.LogUtil;
import com.renvanex.platform.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * SDK的抽象基类，默认情况下会加载执行器<code>com.renvanex.platform.executor.PlatformExecutor</code>，
 * 平台相关功能由该执行器实现。
 */
public abstract class PlatformSdk {

    /**
     * Reassigned by hookSelf, so getInstance returns the wrapper once hooking has happened.
     */
    private static PlatformSdk sdkInstance;

    /**
     * 获取实体类，并加载相应的实现类
     */
    public static PlatformSdk getInstance() {
        // Same lazy reflective load as the user and payment interfaces. A failure prints the stack
        // trace and leaves the field null.
        if (sdkInstance == null) {
            try {
                Class<?> executing = Class.forName("com.renvanex.platform.executor.PlatformExecutor");
                sdkInstance = (PlatformSdk) executing.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sdkInstance;
    }

    /**
     * 在UI线程中执行
     */
    public static void runOnUiThread(Runnable runnable) {
        // Depends on init having stored the activity in the singleton.
        getInstance().activity.runOnUiThread(runnable);
    }

    /**
     * Gives the same listener to both the login and the payment executors.
     */
    public static void setListener(PlatformSdkListener listener) {
        UserInterface.setListener(listener);
        PaymentInterface.setListener(listener);
    }

    /**
     * Returns null until loadProperties has assigned the properties.
     */
    public static String getPropertie(String name) {
        return getInstance().properties == null ? null : getInstance().properties
                .getProperty(name);
    }

    protected Activity activity;
    protected boolean debug;
    /**
     * Written on the UI thread by ProgressTask and cleared by dismissProgress.
     */
    protected ProgressDialog progress;

    protected Properties properties;

    /**
     * 关掉进度条控件
     */
    public void dismissProgress() {
        // Setting the field to null makes repeated calls do nothing.
        if (this.progress != null) {
            this.progress.dismiss();
            this.progress = null;
        }
    }

    /**
     * 获取平台ID
     */
    public abstract String getPlatformId();

    /**
     * 获取平台名称
     */
    public abstract String getPlatformName();

    /**
     * 返回平台实现的版本
     */
    public abstract String getPlatformVersion();

    /**
     * 获取sdk版本号
     */
    public String getSdkVersion() {
        return "platform_v1.0.1";
    }

    protected void hookSelf() {
        try {
            // If the Grouper class is absent, this throws, and the catch below only logs that
            // grouping is not needed.
            Class<?> grouper = Class.forName("com.renvanex.platform.group.Grouper");
            Log.w("PlatformSdk", "need support group");

            String tagName = "com.renvanex.platform.group.PlatformExecutor";
            // Skips wrapping when the singleton is already the group executor, so a second call
            // does not wrap twice.
            if (tagName.equals(PlatformSdk.sdkInstance.getClass().getName())) {
                Log.e("PlatformSdk", "error call hook PlatformExecutor more then once");
            } else {
                Method hook = grouper.getDeclaredMethod("hook", Activity.class, PlatformSdk.class);
                hook.setAccessible(true);
                // hook is static and is invoked with a null receiver; its return value becomes the
                // new SDK singleton.
                PlatformSdk.sdkInstance = (PlatformSdk) hook.invoke(null, this.activity,
                        PlatformSdk.sdkInstance);
            }

            Method isSupport = grouper.getDeclaredMethod("isSupport");
            isSupport.setAccessible(true);
            Boolean supporting = (Boolean) isSupport.invoke(null);
            // The user and payment executors are wrapped only when Grouper reports support, each
            // with the same already-wrapped check.
            if (supporting) {
                tagName = "com.renvanex.platform.group.UserExecutor";
                if (tagName.equals(UserInterface.getInstance().getClass().getName())) {
                    Log.e("PlatformSdk", "error call hook UserExecutor more then once");
                } else {
                    Method hook = grouper.getDeclaredMethod("hook", Activity.class,
                            UserInterface.class);
                    hook.setAccessible(true);
                    UserInterface.executor = (UserInterface) hook.invoke(null, this.activity,
                            UserInterface.getInstance());
                }

                tagName = "com.renvanex.platform.group.PaymentExecutor";
                if (tagName.equals(PaymentInterface.getInstance().getClass().getName())) {
                    Log.e("PlatformSdk", "error call hook PaymentExecutor more then once");
                } else {
                    Method hook = grouper.getDeclaredMethod("hook", Activity.class,
                            PaymentInterface.class);
                    hook.setAccessible(true);
                    PaymentInterface.executor = (PaymentInterface) hook.invoke(null, this.activity,
                            PaymentInterface.getInstance());
                }

                Log.i("PlatformSdk", "hook finished");
            }

        } catch (Exception e) {
            // Any exception in the hooking steps, not only a missing class, ends up here.
            Log.i("PlatformSdk", "didn't need support group");
        }
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        // Set before everything else, because loadProperties, runOnUiThread and hookSelf all use
        // it.
        this.activity = activity;
        this.loadProperties();

        Datafun.init(activity);
        Datafun.onEvent("1010100", "0");

        AppConfig.init(activity);
        PluginManager.init(activity);
        LogUtil.init();

        UserInterface.getInstance().init(activity);
        PaymentInterface.getInstance().init(activity);

        // Runs last, so the wrappers receive executors that already hold the activity.
        hookSelf();
    }

    /**
     * 判断是否为debug模式
     */
    public boolean isDebugMode() {
        return this.debug;
    }

    protected void loadProperties() {
        try {
            AssetManager manager = activity.getAssets();
            // Assigned before any file is opened, so the properties field stays non-null even if
            // loading fails.
            this.properties = new UsdkProperties();

            // ymn.cfg takes precedence. Its bytes pass through LogUtil.decode and are then loaded
            // as a byte stream; otherwise usdk.cfg is read as UTF-8 text.
            if (ResourceUtil.assetFileExist(activity, "ymn.cfg")) {
                InputStream is = manager.open("ymn.cfg");
                byte[] buff = ResourceUtil.InputStreamToByte(is);
                buff = LogUtil.decode(buff);
                ByteArrayInputStream bis = new ByteArrayInputStream(buff);

                this.properties.load(bis);
            } else {
                InputStreamReader ir = new InputStreamReader(manager.open("usdk.cfg"), "utf-8");
                this.properties.load(ir);
            }
        } catch (FileNotFoundException fnfe) {

        } catch (Exception e) {
            // A FileNotFoundException is ignored silently; any other exception prints its stack
            // trace.
            e.printStackTrace();
        }
    }

    /**
     * 和onActivityResult对应，需要调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-executor instance forwards to the current singleton; the executor class itself
        // does nothing here unless it overrides the method.
        if (!"com.renvanex.platform.executor.PlatformExecutor".equals(getClass().getName())) {
            getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 和onNewIntent对应，需要调用
     */
    public void onNewIntent(Intent intent) {
        if (!"com.renvanex.platform.executor.PlatformExecutor".equals(getClass().getName())) {
            getInstance().onNewIntent(intent);
        }
    }

    /**
     * 和onPause对应，需要调用
     */
    public void onPause() {
        PluginManager.onPause();
    }

    /**
     * 和onResume对应，需要调用
     */
    public void onResume() {
        PluginManager.onResume();
    }

    /**
     * 和onStart对应，需要调用
     */
    public void onStart() {
        PluginManager.onStart();
    }

    /**
     * 和onStop对应，需要调用
     */
    public void onStop() {
        PluginManager.onStop();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Releases the plugins first, then the user and payment executors.
        PluginManager.onRelease();
        UserInterface.getInstance().release();
        PaymentInterface.getInstance().release();
    }

    /**
     * 设置调试模式
     */
    public void setDebugMode(boolean debugMode) {
        this.debug = debugMode;
    }

    /**
     * 显示进度条控件
     */
    public void showProgress() {
        // Closes any open dialog first. The new one is created later on the UI thread, so the
        // progress field stays null until the task runs.
        this.dismissProgress();
        PlatformSdk.runOnUiThread(new ProgressTask(this));
    }

}
