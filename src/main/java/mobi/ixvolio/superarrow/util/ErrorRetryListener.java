/*
 * Handles the error dialog's retry button. It dismisses that dialog, then asks the SuperArrow
 * singleton to show login again with the same activity and event callback.
 */
package mobi.ixvolio.superarrow.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import mobi.ixvolio.superarrow.SuperArrow;
import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;

class ErrorRetryListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity activity;
    private final OnSuperArrowEventListener callback;

    ErrorRetryListener(FunctionsUtilClosure7 errorDialogRunnable, Dialog dialog, Activity activity, OnSuperArrowEventListener callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The dismissed dialog is not reused, because each error built by FunctionsUtilClosure7
        // creates a new Dialog.
        dialog.dismiss();
        SuperArrow.getInstance().showLogin(activity, callback);

    }
}
