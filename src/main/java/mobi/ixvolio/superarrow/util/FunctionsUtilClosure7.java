/*
 * Builds and shows a new non-cancelable error dialog that displays the given message. Its close
 * image uses ErrorCloseListener, which only dismisses it. Its button text is replaced and the
 * button is wired to ErrorRetryListener, which dismisses the dialog and calls showLogin again with
 * the same activity and callback. Each run creates a fresh Dialog held only in a local variable.
 */
package mobi.ixvolio.superarrow.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.core.listener.OnSuperArrowEventListener;

class FunctionsUtilClosure7 implements Runnable {
    private final Activity activity;
    private final String message;
    private final OnSuperArrowEventListener callback;

    FunctionsUtilClosure7(Activity activity, String message, OnSuperArrowEventListener callback) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Error dialog with a retry button
        final Dialog errorDialog = new Dialog(activity);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        errorDialog.setContentView(R.layout.com_super_arrow_show_error_dialog);
        // Because it is non-cancelable, the back key and outside touches leave it open; only the
        // two listeners dismiss it.
        errorDialog.setCancelable(false);

        TextView textMessage = (TextView) errorDialog.findViewById(R.id.text_message);
        ImageView imageClose = (ImageView) errorDialog.findViewById(R.id.image_close);
        Button nextButton = (Button) errorDialog.findViewById(R.id.button_next);
        nextButton.setText("Thử lại");
        imageClose.setOnClickListener(new ErrorCloseListener(this, errorDialog));

        textMessage.setText(message);
        nextButton.setOnClickListener(new ErrorRetryListener(this, errorDialog, activity, callback));

        errorDialog.show();
    }
}
