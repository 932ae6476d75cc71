package mobi.ixvolio.superarrow.util;

import android.app.Activity;
import android.view.View;

class FunctionsUtilClosure5x3 implements View.OnClickListener {

	final FunctionsUtilClosure5 owner;
	private final Activity activity;
	private final String user_token;
	private final String serverId;
	private final String characterId;
	private final String item_id;

	FunctionsUtilClosure5x3(FunctionsUtilClosure5 owner,
			Activity activity, String user_token,
			String serverId, String characterId,
			String item_id) {
		this.owner = owner;
		this.activity = activity;
		this.user_token = user_token;
		this.serverId = serverId;
		this.characterId = characterId;
		this.item_id = item_id;

	}

	@Override
	public void onClick(View v) {
		FunctionsUtil.paymentSelectionDialog.dismiss();
		// the payment request runs off the UI thread
		Runnable r = new PaymentRequestRunnable(FunctionsUtilClosure5x3.this, activity, user_token, serverId, characterId, item_id);
		new Thread(r).start();
	}

}
