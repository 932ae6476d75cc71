package mobi.ixvolio.superarrow.util;

import android.widget.Button;
import android.widget.TextView;

import mobi.ixvolio.superarrow.GetBalanceTask;

class FunctionsUtilClosure5x4 implements GetBalanceTask.Callback {

	final FunctionsUtilClosure5 owner;
	private final TextView textBalance;
	private final TextView textLabelBalance;
	private final String item_id;
	private final Button buyButton;

	FunctionsUtilClosure5x4(FunctionsUtilClosure5 owner, TextView textBalance,
			TextView textLabelBalance, String item_id,
			Button buyButton) {
		this.owner = owner;
		this.textBalance = textBalance;
		this.textLabelBalance = textLabelBalance;
		this.item_id = item_id;
		this.buyButton = buyButton;
	}

	@Override
	public void onSuccess(String value) {
		textBalance.setText(value + "");
		textLabelBalance.setText("");

		// the item price is the last dot-separated part of the item ID
		String[] itemNumeric = item_id.split("\\.");
		long priceNumb = Long.parseLong(itemNumeric[itemNumeric.length - 1]) / 100;

		long balance = Long.parseLong(value);
		if (balance >= priceNumb) {
			buyButton.setEnabled(true);
			buyButton.setAlpha(1f);
		}
	}

	@Override
	public void onFailed(String error) {
		buyButton.setEnabled(false);
		buyButton.setAlpha(0.5f);
		textLabelBalance.setText("");
		textBalance.setText("");

	}

	@Override
	public void onError(String error) {
		buyButton.setEnabled(false);
		buyButton.setAlpha(0.5f);
		textLabelBalance.setText("");
		textBalance.setText("");

	}

}
