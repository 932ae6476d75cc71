/*
 * Lets the player submit a series and code against a type chosen from the payment config's items,
 * in exchange for an item. onCreateView reads that list, builds a chooser dialog from the item
 * names and preselects the first; onSelected maps a name back to its entry, shows that entry's
 * rates and records it in mSelectedCType. Submitting sends series, code, type, server, character
 * and the ITEM_ID_KEY argument to processCScratch. This fragment receives the result through
 * onSuccess or onFailure, and both dismiss the loading indicator.
 */
package mobi.ixvolio.superarrow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.PCD;
import mobi.ixvolio.superarrow.core.util.OnSingleClickListener;
import mobi.ixvolio.superarrow.core.util.PaymentUtil;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

public class PCDFragment extends BasePaymentFragment implements OnProcessDoneListener<String>{
    private View rootView ;
    private TextView  mTelecomText;
    private EditText mCSeriesText;
    private EditText mCCodeText;
    private Button btnCScratch;
    private TextView  text_support_phone;

    private List<PCD> pcl;
    /**
     * Name of the option whose entry was found in pcl; it stays empty until a match is made, and
     * an empty value blocks submission.
     */
    private String mSelectedCType = "";
    private Dialog mDialog;

    /**
     * Elapsed-realtime of the last accepted submit tap; 0 means no tap has been accepted yet.
     */
    private long mLastClickTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.com_super_arrow_pcd_fragment, null);

        mTelecomText = (TextView ) rootView.findViewById(R.id.txtTel);
        String str = mTelecomText.getText().toString();
        // The layout text is a format pattern whose placeholder is filled from
        // FunctionsUtil.getValue.
        mTelecomText.setText(String.format(str, FunctionsUtil.getValue("B1pfIV1xdEZRA0VeUghWXA==")));
        text_support_phone = (TextView) rootView.findViewById(R.id.text_support_phone);

        mCSeriesText = (EditText) rootView.findViewById(R.id.txtCSeries);
        mCCodeText = (EditText) rootView.findViewById(R.id.txtCCode);
        btnCScratch = (Button) rootView.findViewById(R.id.btnPCScratch);
        gridview = (GridView) rootView.findViewById(R.id.gridview);

        FunctionsUtil.changeThemeEditText(new EditText[]{mCSeriesText, mCCodeText}, getResources().getColor(R.color.text_red));
        text_support_phone.setText(mSuperArrow.getServerConfig().getSupportPhone());
        mSelectedCType = "";

        pcl = mSuperArrow.Payment().getPaymentConfig().getCItems();
        setUpTelecomSelect();
        btnCScratch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Ignore clicks that come less than a second after the last accepted one
                if (mLastClickTime == 0 || (SystemClock.elapsedRealtime() - mLastClickTime) >= 1000) {
                    String series = mCSeriesText.getText().toString();
                    String code = mCCodeText.getText().toString();

                    // Series, code and a selected type are all required; if any is missing only an
                    // alert is shown and no request goes out.
                    if (series.isEmpty() || code.isEmpty() ||
                            mSelectedCType.trim().equals("")) {
                        FunctionsUtil.alert(mActivity, mActivity.getString(R.string.text_pcd_message));

                    } else {
                        showLoading();
                        // The item id comes from the fragment arguments, so the fragment must be
                        // created with ITEM_ID_KEY set.
                        String itemID = getArguments().getString(PaymentUtil.ITEM_ID_KEY);
                        mSuperArrow.Payment().processCScratch(series, code, mSelectedCType,
                                mSuperArrow.getServerId(), mSuperArrow.getCharacterId(), itemID, PCDFragment.this);
                    }

                    // The time is updated after every accepted tap, valid or not, so the
                    // one-second window also follows a failed validation. For example, with taps
                    // at 5000 ms and 5600 ms the second is dropped because 600 < 1000.
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
            }
        });
        return rootView;
    }

    private void setUpTelecomSelect() {
        // With an empty list no chooser is attached and nothing is preselected, so mSelectedCType
        // stays empty and submission is refused.
        if (pcl.size() > 0) {
            final String[] telecomOptions = new String[pcl.size()];
            for (int i = 0; i < pcl.size(); i++) {
                telecomOptions[i] = pcl.get(i).getName();
            }

            mTelecomText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle("Chọn " + FunctionsUtil.getValue("B1pfIV1xdEZRA0VeUghWXA==")).setItems(telecomOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String selectedOption = telecomOptions[which];
                            onSelected(selectedOption);
                        }
                    });
                    // Closes any earlier chooser before it is replaced, so only one is ever
                    // referenced.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mDialog = builder.create();
                    mDialog.show();
                }
            });

            // Preselects the first option so the rates show and a type is set without any tap.
            onSelected(telecomOptions[0]);
        }
    }

    /**
     * Runs on the UI thread and finds the entry by building a PCD with only its name set and
     * calling indexOf; a match is found only if PCD.equals compares names.
     */
    private void onSelected(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTelecomText.setText(text);

                PCD obj = new PCD();
                obj.setName(text);
                int index = pcl.indexOf(obj);

                mSelectedCType = "";
                if (index >= 0) {
                    List sl = pcl.get(index).getSPL();
                    showTransferRate(sl);

                    mSelectedCType = text;
                }


            }
        });
    }

    /**
     * Payment succeeded: the returned message is shown in the payment info dialog.
     */
    @Override
    public void onSuccess(String success) {
        FunctionsUtil.ShowPaymentInfoDialog(mActivity, success);

        dismissLoading();
    }

    @Override
    public void onFailure(String s) {
        FunctionsUtil.showErrorDialog(mActivity, s);
        dismissLoading();
    }
}
