/*
 * Builds and shows a non-cancelable payment selection dialog for one item, with the item name and
 * price. The dialog is stored in the shared static FunctionsUtil.paymentSelectionDialog, so other
 * code can reach it. Close, recharge and buy taps go to FunctionsUtilClosure5x1, 5x2 and 5x3,
 * which receive this runnable along with the server, character and item ids. A GetBalanceTask,
 * also kept in a static FunctionsUtil field, queries the balance and passes its result to
 * FunctionsUtilClosure5x4 together with the balance views and the buy button.
 */
package mobi.ixvolio.superarrow.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.ixvolio.superarrow.GetBalanceTask;
import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.SuperArrow;

class FunctionsUtilClosure5 implements Runnable {
    private final Activity activity;
    private final String itemName;
    private final String itemPrice;
    private final String serverId;
    private final String characterId;
    private final String item_id;
    private final String user_token;

    FunctionsUtilClosure5(Activity activity, String itemName, String itemPrice, String serverId, String characterId, String item_id, String user_token) {
        this.activity = activity;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.serverId = serverId;
        this.characterId = characterId;
        this.item_id = item_id;
        this.user_token = user_token;
    }

    @Override
    public void run() {
        // Payment selection dialog
        FunctionsUtil.paymentSelectionDialog = new Dialog(activity);
        FunctionsUtil.paymentSelectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FunctionsUtil.paymentSelectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FunctionsUtil.paymentSelectionDialog.setContentView(R.layout.com_super_arrow_show_payment_request_selection_dialog);
        FunctionsUtil.paymentSelectionDialog.setCancelable(false);

        TextView textItemName = (TextView) FunctionsUtil.paymentSelectionDialog.findViewById(R.id.text_item_name);
        TextView textItemPrice = (TextView) FunctionsUtil.paymentSelectionDialog.findViewById(R.id.text_item_price);
        ImageView imageClose = (ImageView) FunctionsUtil.paymentSelectionDialog.findViewById(R.id.image_close);
        Button rechargeButton = (Button) FunctionsUtil.paymentSelectionDialog.findViewById(R.id.button_recharge);
        final Button buyButton = (Button) FunctionsUtil.paymentSelectionDialog.findViewById(R.id.button_buy);
        final TextView textLabelBalance = (TextView) FunctionsUtil.paymentSelectionDialog.findViewById(R.id.text_label_balance);
        final TextView textBalance = (TextView) FunctionsUtil.paymentSelectionDialog.findViewById(R.id.text_balance);

        // Buy starts disabled and dimmed to half opacity; the button is handed to
        // FunctionsUtilClosure5x4 along with the balance views so the balance result can act on
        // it.
        buyButton.setEnabled(false);
        buyButton.setAlpha(0.5f);
        textBalance.setText("");

        textItemName.setText(itemName);
        textItemPrice.setText(itemPrice);
        textLabelBalance.setText("Đang truy vấn số dư tài khoản ...");

        imageClose.setOnClickListener(new FunctionsUtilClosure5x1(this));
        rechargeButton.setOnClickListener(new FunctionsUtilClosure5x2(this, activity, serverId, characterId, item_id));

        buyButton.setOnClickListener(new FunctionsUtilClosure5x3(this, activity, user_token, serverId, characterId, item_id));

        // The balance query uses the token from the SuperArrow singleton's user info, not the
        // user_token field that is given to the buy listener.
        String userToken = SuperArrow.getInstance().getUserInfo().getUserToken();
        // A balance task still running from an earlier dialog is cancelled, with permission to
        // interrupt its thread.
        if (FunctionsUtil.getBalanceTask != null && FunctionsUtil.getBalanceTask.getStatus() == AsyncTask.Status.RUNNING) {
            FunctionsUtil.getBalanceTask.cancel(true);
        }
        // A new task is created only when none exists or the old one is FINISHED, since an
        // AsyncTask object may be executed just once.
        if (FunctionsUtil.getBalanceTask == null || FunctionsUtil.getBalanceTask.getStatus() == AsyncTask.Status.FINISHED) {
            FunctionsUtil.getBalanceTask = new GetBalanceTask(new FunctionsUtilClosure5x4(this, textBalance, textLabelBalance, item_id, buyButton));
            FunctionsUtil.getBalanceTask.execute(userToken);
        }
        // The dialog is shown only after its listeners and the balance task are set up, so it
        // appears with buy already disabled.
        FunctionsUtil.paymentSelectionDialog.show();
    }
}
