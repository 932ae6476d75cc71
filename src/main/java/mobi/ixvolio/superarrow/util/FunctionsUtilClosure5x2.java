package mobi.ixvolio.superarrow.util;

import android.app.Activity;
import android.view.View;

import mobi.ixvolio.superarrow.SuperArrow;

class FunctionsUtilClosure5x2 implements View.OnClickListener {

	final FunctionsUtilClosure5 owner;
	private final Activity activity;
	private final String serverId;
	private final String characterId;
	private final String item_id;

	FunctionsUtilClosure5x2(FunctionsUtilClosure5 owner, Activity activity,
			String serverId, String characterId,
			String item_id) {
		this.owner = owner;
		this.activity = activity;
		this.serverId = serverId;
		this.characterId = characterId;
		this.item_id = item_id;
	}

	@Override
	public void onClick(View v) {
		FunctionsUtil.paymentSelectionDialog.dismiss();
		SuperArrow.getInstance().showPayment(activity, serverId,
				characterId, this.item_id);
	}

}
