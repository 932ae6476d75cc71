/*
 * Dismisses the error dialog built by FunctionsUtilClosure7 when its close image is tapped, and
 * does nothing else.
 */
package mobi.ixvolio.superarrow.util;

import android.app.Dialog;
import android.view.View;

class ErrorCloseListener implements View.OnClickListener {
    private final Dialog dialog;

    ErrorCloseListener(FunctionsUtilClosure7 errorDialogRunnable, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
