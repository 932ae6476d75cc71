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

class ConfirmDialogRunnable implements Runnable{
	private final Activity activity;
	private final String title;
	private final String message;
	private final Boolean isRemoveParent;
	private final FunctionsUtil.ConfirmCallback confirmCallback;
	
	ConfirmDialogRunnable(Activity activity,
			String title, String message, Boolean isRemoveParent,
			FunctionsUtil.ConfirmCallback confirmCallback){

		this.activity = activity;
		this.title = title;
		this.message = message;
		this.isRemoveParent = isRemoveParent;
		this.confirmCallback = confirmCallback;
	}
	
	@Override
	public void run(){
		
	
			Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.com_super_arrow_show_error_dialog);
			dialog.setCancelable(false);
			TextView textTitle = (TextView) dialog.findViewById(R.id.text_title);
			TextView textMessage = (TextView) dialog.findViewById(R.id.text_message);
			ImageView imageClose = (ImageView) dialog.findViewById(R.id.image_close);
			Button nextButton = (Button) dialog.findViewById(R.id.button_next);
			
			textTitle.setText(this.title);
			
			imageClose.setOnClickListener(new ConfirmDialogCloseListener(ConfirmDialogRunnable.this, dialog, this.isRemoveParent, activity, this.confirmCallback));
			
			textMessage.setText(this.message);
			
			nextButton.setOnClickListener(new ConfirmDialogConfirmListener(ConfirmDialogRunnable.this, dialog, this.isRemoveParent, activity, this.confirmCallback));

			dialog.show();
	}
	
}
