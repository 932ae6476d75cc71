package mobi.ixvolio.superarrow.util;

import android.app.Activity;

import mobi.ixvolio.superarrow.core.util.PaymentUtil;

class PaymentRequestRunnable implements Runnable {

	final FunctionsUtilClosure5x3 owner;
	private final Activity activity;
	private final String user_token;
	private final String serverId;
	private final String characterId;
	private final String item_id;

	PaymentRequestRunnable(FunctionsUtilClosure5x3 owner,
			Activity activity, String user_token, String serverId,
			String characterId, String item_id) {
		this.owner = owner;
		this.activity = activity;
		this.user_token = user_token;
		this.serverId = serverId;
		this.characterId = characterId;
		this.item_id = item_id;

	}

	@Override
	public void run() {
		PaymentUtil.paymentRequest(activity, this.user_token,
				this.serverId, this.characterId, item_id);
	}

}
