package mobi.ixvolio.superarrow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import mobi.ixvolio.superarrow.core.model.PSS;
import mobi.ixvolio.superarrow.core.model.SSFormat;
import mobi.ixvolio.superarrow.core.util.OnSingleClickListener;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

/****
 * Phương thức giao dịch qua tin nhắn SMS
 */
public class PSSFragment extends BasePaymentFragment {
    private TextView text_instruction_label;
    private Button btnSS;
    private View rootView;
    private TextView mValueText;
    private TextView txtTel;
    private TextView text_support_phone;
    private Dialog mDialog;
    private List<PSS> pssList;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.com_super_arrow_pss_new_fragment, null);
        text_support_phone = (TextView) rootView.findViewById(R.id.text_support_phone);
        text_instruction_label = (TextView) rootView.findViewById(R.id.text_instruction_label);
        String instruction = text_instruction_label.getText().toString();
        text_instruction_label.setText(String.format(instruction, FunctionsUtil.getValue("M3BdDVBfUVUBJhtyXzIBXA=="), FunctionsUtil.getValue("B1pfIV1xdEZRA0VeUghWXA=="), FunctionsUtil.getValue("B1JyUloAA10sJlBGR1NwXA==")));
        txtTel = (TextView) rootView.findViewById(R.id.txtTel);
        String textTelecom = txtTel.getText().toString();
        txtTel.setText(String.format(textTelecom, FunctionsUtil.getValue("B1pfIV1xdEZRA0VeUghWXA==")));

        mValueText = (TextView) rootView.findViewById(R.id.text_value);
        btnSS = (Button) rootView.findViewById(R.id.btnSS);
        gridview = (GridView) rootView.findViewById(R.id.gridview);
        mValueText.setEnabled(false);
        btnSS.setEnabled(false);
        text_support_phone.setText(mSuperArrow.getServerConfig().getSupportPhone());
        setup();
        return rootView;
    }

    private void setup() {
        pssList = mSuperArrow.Payment().getPaymentConfig().getSsPa();
        if (pssList == null || pssList.size() == 0) {
            txtTel.setText("Xin vui lòng quay lại sau!");
            return;
        }
        final String[] telecomOptions = new String[pssList.size()];
        for (int i = 0; i < pssList.size(); i++)
            telecomOptions[i] = pssList.get(i).getName();

        txtTel.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Chọn " + FunctionsUtil.getValue("B1pfIV1xdEZRA0VeUghWXA=="))
                        .setItems(telecomOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectedText = telecomOptions[which];
                                onselected(selectedText);
                            }
                        });
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = builder.create();
                mDialog.show();
            }
        });
        onselected(telecomOptions[0]);
    }

    private void onselected(final String selectedText) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                txtTel.setText(selectedText);
                PSS obj = new PSS();
                obj.setName(selectedText);
                int index = pssList.indexOf(obj);
                if (index >= 0) {
                    List<?> items = pssList.get(index).getSsl();
                    showTransferRate((List) items);
                }
                mValueText.setEnabled(true);
                populateValueText(index);
            }
        });
    }

    private void populateValueText(int index) {
        mValueText.setText("Chọn mệnh giá");
        mValueText.setEnabled(false);
        btnSS.setEnabled(false);
        if (index == -1 || index >= pssList.size())
            return;
        final List<SSFormat> smsFormatList = pssList.get(index).getSsl();
        final String[] options = new String[smsFormatList.size()];
        for (int i = 0; i < smsFormatList.size(); i++) {
            options[i] = FunctionsUtil.formatCurrency(smsFormatList.get(i).getPrice());
        }
        mValueText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle("Chọn mệnh giá")
                        .setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                final String selectedText = options[which];
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        mValueText.setText(selectedText);
                                        setupChargeButton(smsFormatList.get(which));
                                    }
                                });
                            }
                        });
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = builder.create();
                mDialog.show();
            }
        });
        mValueText.setEnabled(true);
    }

    private void setupChargeButton(final SSFormat format) {
        btnSS.setEnabled(true);
        btnSS.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + format.getPhone()));
                smsIntent.putExtra("sms_body", format.getMessage().replace("[username]", mSuperArrow.User().getUserProfile().getUsername()));
                v.getContext().startActivity(smsIntent);
            }
        });
    }
}
