package mobi.ixvolio.superarrow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import mobi.ixvolio.superarrow.core.util.PaymentUtil;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

/****
 * Giao diện thu phí và bộ định tuyến tới giao diện phương thức giao dịch
 */
public class PaymentFragment extends BasePaymentFragment {
    private View rootView;
    private Button mPcdButton;
    private Button mPssButton;
    private Button mPaymentStoreButton;
    private Button mPaymentMoreOptionButton;
    private View mLayoutOptions;
    private String itemID;
    private Fragment fragment;
    private FragmentManager fragmentManager;
    private FrameLayout mFrameContainer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.com_super_arrow_payment_fragment, null);
        mLayoutOptions = rootView.findViewById(R.id.layout_options);
        mFrameContainer = (FrameLayout) rootView.findViewById(R.id.payment_frame_container);
        mPcdButton = (Button) rootView.findViewById(R.id.button_card);
        mPaymentMoreOptionButton = (Button) rootView.findViewById(R.id.button_more_option);
        mPaymentMoreOptionButton.setText(FunctionsUtil.getValue("M3BdDVBfUVUzJhtyXzIBBjYGWSYKZXVZ"));
        String textCard = mPcdButton.getText().toString();
        mPcdButton.setText(String.format(textCard, FunctionsUtil.getValue("M3JfDUdAWVU0WXt3ZBIIXA==")));

        mPssButton = (Button) rootView.findViewById(R.id.button_sms);
        String textSMS = mPssButton.getText().toString();
        mPssButton.setText(String.format(textSMS, FunctionsUtil.getValue("M3JZKnt3A3tRA0VDZAIIXA==")));

        mPaymentStoreButton = (Button) rootView.findViewById(R.id.button_store);
        fragmentManager = getChildFragmentManager();
        this.itemID = getArguments().getString(PaymentUtil.ITEM_ID_KEY);
        if (this.serverConfig != null) {
            if (this.isShowIAPPayment()) {
                fragment = new InAppPurchaseFragment();
                Bundle data = new Bundle();
                data.putString(PaymentUtil.ITEM_ID_KEY, itemID);
                fragment.setArguments(data);
                this.processFragmentTransaction();
                mActivity.getBackButton().setVisibility(View.GONE);
            } else {
                this.setupButton();
            }
        }
        return rootView;
    }

    private boolean isShowIAPPayment() {
        return this.paymentConfig != null && this.paymentConfig.getIapItems() != null && this.paymentConfig.getIapItems().size() > 0 && (this.paymentConfig.getCItems() == null || this.paymentConfig.getCItems().size() == 0) && (this.paymentConfig.getSsPa() == null || this.paymentConfig.getSsPa().size() == 0);
    }

    private void setupButton() {
        mActivity.getBackButton().setVisibility(View.GONE);
        if (paymentConfig != null && paymentConfig.getCItems() != null && paymentConfig.getCItems().size() > 0) {

            mPcdButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fragment = new PCDFragment();
                    Bundle data = new Bundle();
                    data.putString(PaymentUtil.ITEM_ID_KEY, itemID);
                    fragment.setArguments(data);
                    processFragmentTransaction();
                }
            });
        } else {
            this.disableButton(mPcdButton);
        }

        if (paymentConfig != null && paymentConfig.getSsPa() != null && paymentConfig.getSsPa().size() > 0) {
            mPssButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fragment = new PSSFragment();
                    processFragmentTransaction();
                }
            });
        } else {
            this.disableButton(mPssButton);
        }

        if ((paymentConfig != null) && (paymentConfig.getIapItems() != null) && (paymentConfig.getIapItems().size() > 0)) {
            mPaymentStoreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    fragment = new InAppPurchaseFragment();
                    Bundle data = new Bundle();
                    data.putString(PaymentUtil.ITEM_ID_KEY, itemID);
                    fragment.setArguments(data);
                    processFragmentTransaction();
                }
            });
        } else {
            this.disableButton(mPaymentStoreButton);
        }

        if ((paymentConfig != null) && (paymentConfig.getWS() != null) && (!paymentConfig.getWS().isEmpty())) {
            mPaymentMoreOptionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(paymentConfig.getWS() + SuperArrow.getInstance().getUserInfo().getUserToken()));
                    startActivity(browserIntent);
                }
            });
        } else {
            this.disableButton(mPaymentMoreOptionButton);
        }

    }

    private void disableButton(Button button) {
        button.setVisibility(View.GONE);
    }

    private void processFragmentTransaction() {
        fragmentManager.beginTransaction().replace(R.id.payment_frame_container, fragment).commit();
        this.showFrameContainer(true);
        this.enableBackButton();
    }

    public void backFragment() {
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            fragment = null;
            this.showFrameContainer(false);
            mActivity.getBackButton().setVisibility(View.GONE);
        }
    }

    private void showFrameContainer(boolean show) {
        if (show) {
            mLayoutOptions.setVisibility(View.GONE);
            mFrameContainer.setVisibility(View.VISIBLE);
        } else {
            mLayoutOptions.setVisibility(View.VISIBLE);
            mFrameContainer.setVisibility(View.GONE);
        }
    }

    private void enableBackButton() {
        mActivity.getBackButton().setVisibility(View.VISIBLE);
        mActivity.getBackButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backFragment();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment instanceof InAppPurchaseFragment) { // trường hợp mua trong ứng dụng, fragment sẽ tự xử lý kết quả giao dịch
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        SuperArrow.getInstance().onPurchaseCompleted();
        super.onDetach();
    }
}
