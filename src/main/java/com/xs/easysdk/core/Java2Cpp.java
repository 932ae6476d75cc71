/*
 * Forwards SDK notifications from Java to native code through two JNI entry points, one for the
 * native callback and one for a Lua-side callback. Each public notify method posts a Runnable to a
 * shared Handler, so the native call runs on that Handler's thread; the Runnable logs all eight
 * values joined by "|" and logs any Exception the native call throws instead of letting it
 * propagate. init sets the Handler; otherwise the first notify creates one bound to the calling
 * thread's Looper.
 */
package com.xs.easysdk.core;

import android.os.Handler;
import android.util.Log;

/**
 * Java到C++的调用
 */
public class Java2Cpp {

    /**
     * The eight strings are passed in order, so className through message line up with arg2
     * through arg7 of the notify methods.
     */
    public static native void onEasySdkNotify_native(String moduleName, String version, String className, String funName, String error, String errorCode, String retCode, String message);

    public static native void onEasySdkNotifyLua_native(String moduleName, String version, String className, String funName, String error, String errorCode, String retCode, String message);

    public static void init(Handler h) {
        s_handler = h;
    }

    public static void onEasySdkNotify(final String moduleName, final String version, final String arg2, final String arg3, final String arg4, final String arg5, final String arg6, final String arg7) {
        // new Handler() binds to the current thread's Looper, so a lazy creation from a thread
        // without a Looper throws, and all later posts go to whichever thread first got here.
        if (s_handler == null) {
            s_handler = new Handler();
        }
        s_handler.post(new Runnable() {
            public void run() {
                Log.d("EasySdk-JsbMgr", "onEasySdkNotify:" + moduleName + "|" + version + "|" + arg2 + "|" + arg3 + "|" + arg4 + "|" + arg5 + "|" + arg6 + "|" + arg7);
                try {
                    Java2Cpp.onEasySdkNotify_native(moduleName, version, arg2, arg3, arg4, arg5, arg6, arg7);
                } catch (Exception e) {
                    Log.e("EasySdk-JsbMgr", "onEasySdkNotify_native error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same posting and logging as onEasySdkNotify, but targets the Lua native entry point.
     */
    public static void onEasySdkNotifyLua(final String moduleName, final String version, final String arg2, final String arg3, final String arg4, final String arg5, final String arg6, final String arg7) {
        if (s_handler == null) {
            s_handler = new Handler();
        }
        s_handler.post(new Runnable() {
            public void run() {
                Log.d("EasySdk-JsbMgr", "onEasySdkNotifyLua:" + moduleName + "|" + version + "|" + arg2 + "|" + arg3 + "|" + arg4 + "|" + arg5 + "|" + arg6 + "|" + arg7);
                try {
                    Java2Cpp.onEasySdkNotifyLua_native(moduleName, version, arg2, arg3, arg4, arg5, arg6, arg7);
                } catch (Exception e) {
                    Log.e("EasySdk-JsbMgr", "onEasySdkNotifyLua_native error");
                    e.printStackTrace();
                }
            }
        });
    }

    private static final String TAG = "EasySdk-JsbMgr";
    /**
     * Shared by both notify methods; set by init or created lazily on the first notify.
     */
    private static Handler s_handler = null;
}
