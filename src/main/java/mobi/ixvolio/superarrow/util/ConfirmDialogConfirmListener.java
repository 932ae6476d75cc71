package mobi.ixvolio.superarrow.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class ConfirmDialogConfirmListener implements View.OnClickListener {

	final ConfirmDialogRunnable owner;
	private final Dialog dialog;
	private final Boolean isRemoveParent;
	private final Activity activity;
	private final FunctionsUtil.ConfirmCallback confirmCallback;

	ConfirmDialogConfirmListener(ConfirmDialogRunnable owner, Dialog dialog,
			Boolean isRemoveParent, Activity activity,
			FunctionsUtil.ConfirmCallback confirmCallback) {
		this.owner = owner;
		this.dialog = dialog;
		this.isRemoveParent = isRemoveParent;
		this.activity = activity;
		this.confirmCallback = confirmCallback;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (isRemoveParent) {
			activity.finish();
		}
		if (confirmCallback != null) {
			confirmCallback.onConfirmClicked();
		}

	}

}
