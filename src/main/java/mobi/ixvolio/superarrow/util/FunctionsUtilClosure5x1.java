package mobi.ixvolio.superarrow.util;

import android.view.View;

import mobi.ixvolio.superarrow.SuperArrow;

class FunctionsUtilClosure5x1 implements View.OnClickListener {

	final FunctionsUtilClosure5 owner;

	FunctionsUtilClosure5x1(FunctionsUtilClosure5 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FunctionsUtil.paymentSelectionDialog.dismiss();
		SuperArrow.getInstance().onPurchaseCompleted();
	}

}
