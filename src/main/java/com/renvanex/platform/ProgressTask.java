/*
 * Creates the loading dialog on the UI thread and stores it in the SDK's progress field, where
 * dismissProgress later finds and closes it.
 */
package com.renvanex.platform;

import android.app.ProgressDialog;

/**
 * 负责在UI线程中显示进度条
 */
final class ProgressTask implements Runnable {
    private PlatformSdk sdk;

    ProgressTask(PlatformSdk sdk) {
        this.sdk = sdk;
    }

    public final void run() {
        sdk.progress = ProgressDialog.show(sdk.activity, null, "数据加载中...");
    }
}
