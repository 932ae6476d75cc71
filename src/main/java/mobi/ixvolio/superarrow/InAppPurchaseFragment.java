/*
 * Shows a grid of purchasable in-app items from the payment config and takes each purchase through
 * the billing manager and then the game server. A grid tap that passes a click throttle starts the
 * billing flow. The user's profile id goes with it as developer payload. When the billing manager
 * reports a consumed purchase, the receipt is saved to preferences and sent to the server. It is
 * removed on success or on any failure other than a timeout or unknown host. Receipts still saved
 * from earlier sessions are resent each time the view is created. A loading screen stays up while
 * a purchase is in flight, and the purchase result callbacks dismiss it.
 */
package mobi.ixvolio.superarrow;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import mobi.ixvolio.superarrow.adapter.IAPItemGridAdapter;
import mobi.ixvolio.superarrow.billing.BillingManager;
import mobi.ixvolio.superarrow.billing.OnConsumeResponseListener;
import mobi.ixvolio.superarrow.core.listener.OnProcessDoneListener;
import mobi.ixvolio.superarrow.core.model.IAPItem;
import mobi.ixvolio.superarrow.core.model.InAppPurchaseItem;
import mobi.ixvolio.superarrow.core.util.PaymentUtil;
import mobi.ixvolio.superarrow.core.util.PreferenceUtil;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

public class InAppPurchaseFragment extends BasePaymentFragment implements OnProcessDoneListener<String>, OnConsumeResponseListener {
    static final String TAG = "InAppPurchaseFragment";
    private BillingManager mBillingManager;
    /**
     * Elapsed-realtime of the last accepted grid tap, 0 until the first; it is never reset, so the
     * throttle spans successive purchases.
     */
    private long mLastClickTime = 0L;

    public InAppPurchaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public SuperArrow getSuperArrow() {
        return mSuperArrow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_super_arrow_in_app_purchase_fragment, null);
        GridView mGridView = (GridView) rootView.findViewById(R.id.gridview);
        final IAPItemGridAdapter adapter = new IAPItemGridAdapter(mActivity, R.layout.com_super_arrow_iap_grid_item, paymentConfig.getIapItems());
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Taps within 1 s of the last accepted tap are dropped silently. Taps between 1 s
                // and 10 s get a please-wait dialog. Only the first tap, or one 10 s or more
                // later, buys. For example, with the last tap at 5000 ms, a tap at 5500 is
                // ignored, one at 8000 shows the dialog, and one at 16000 buys.
                if (mLastClickTime == 0  || SystemClock.elapsedRealtime()-mLastClickTime >= 1000) {
                    // Returning here leaves mLastClickTime unchanged, so the 10 s window keeps
                    // counting from the last accepted tap.
                    if (mLastClickTime != 0 && SystemClock.elapsedRealtime()-mLastClickTime < 10000){
                        FunctionsUtil.ShowInfoDialog(mActivity, "Hệ thống đang xử lý. Vui lòng đợi trong giây lát. Xin cảm ơn!");
                        return;
                    }
                    Log.d("payment", "IAP time click: " + mLastClickTime);
                    mLastClickTime = SystemClock.elapsedRealtime();
                    IAPItem item = (IAPItem) adapter.getItem(position);
                    // The tapped item's store id picks the product, and the user's profile id is
                    // passed as developer payload.
                    onBuyItem(item.getStoreId(), String.valueOf(mSuperArrow.User().getUserProfile().getId()));
                }
            }
        });

        // The billing manager is built synchronously, so the loading screen is shown and dismissed
        // only around its construction.
        setWaitScreen(true);
        setupInAppHelper();
        setWaitScreen(false);
        // Receipts left in preferences by earlier failed uploads are resent every time the view is
        // created.
        sendPurchasedItemToServer();
        return rootView;
    }

    public void sendPurchasedItemToServer() {
        //If receive purchase data from storage, send it server directly.
        ArrayList<InAppPurchaseItem> inAppPurchaseItems = PreferenceUtil.loadListInAppPurchaseItem(getContext());
        for (final InAppPurchaseItem inAppPurchaseItem: inAppPurchaseItems) {
            // Each stored item is uploaded with its own callback; these callbacks touch neither
            // the loading screen nor the user, they only update storage.
            mSuperArrow.Payment().processInAppPurchase(inAppPurchaseItem.getReceiptData(),
                    inAppPurchaseItem.getServerId(),
                    inAppPurchaseItem.getCharacterId(),
                    inAppPurchaseItem.getItemID(),
                    new OnProcessDoneListener<String>() {
                        @Override
                        public void onSuccess(String message) {
                            //Remove consumed in app item from preferred when server response successfully.
                            PreferenceUtil.removeInAppPurchaseItem(getContext(), inAppPurchaseItem);
                        }

                        @Override
                        public void onFailure(String message) {
                            // Network errors keep the item stored, so the next call to
                            // sendPurchasedItemToServer retries it; any other error drops it for
                            // good.
                            if (message.contains("TimeoutException") || message.contains("UnknownHostException")) {
                                //Saving purchased item to local storage when application can't connect with server.
                            } else {
                                //When occur unknown error, purchase item will remove
                                PreferenceUtil.removeInAppPurchaseItem(getContext(), inAppPurchaseItem);
                            }
                        }
                    });
        }
    }

    private void setupInAppHelper() {
        // The fragment is passed as the OnConsumeResponseListener, so consumed purchases and
        // consume errors come back to onSuccessConsumed and onConsumeError.
        mBillingManager = new BillingManager(this);
    }


    //Start the billing flow for an in-app item
    private void onBuyItem(final String itemID, final String developerPayload) {
        setWaitScreen(true);
        // If starting the flow throws, the loading screen is dismissed here; otherwise it stays up
        // until a billing or server callback dismisses it.
        try {
            mBillingManager.startPurchaseFlow(itemID, developerPayload, BillingClient.SkuType.INAPP);
        } catch (Exception e) {
            setWaitScreen(false);
        }

    }

    public void setWaitScreen(boolean set) {
        if (set) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onSuccess(String message) {
        //The flow to buy is normally, when server response successfully. Show the popup to nofity purchase successfully.
        FunctionsUtil.ShowPaymentInfoDialog(mActivity, message);
        setWaitScreen(false);
    }

    @Override
    public void onFailure(String message) {
        //The flow to buy is occur an error, when server response not successfully. Show the popup to nofity.
        FunctionsUtil.alert(mActivity, message);
        setWaitScreen(false);
    }


    //Called when the billing library reports a consumed purchase; stores it locally and sends it to the server.
    @Override
    public void onSuccessConsumed(Purchase purchase) {
        // The receipt is three parts joined with "||": a fixed key prefix, the purchase's original
        // JSON and its signature, sent to the server as one string.
        String receipt_data = "YOUR_BASE64_PUBLIC_KEY||" + purchase.getOriginalJson() + "||" + purchase.getSignature();
        // The item id comes from the fragment arguments under PaymentUtil.ITEM_ID_KEY, not from
        // the tapped grid item.
        final String itemID = getArguments().getString(PaymentUtil.ITEM_ID_KEY);
        final InAppPurchaseItem inAppPurchaseItem = new InAppPurchaseItem(receipt_data, mSuperArrow.getServerId(), mSuperArrow.getCharacterId(), itemID);
        // The receipt is stored before the upload, so a purchase whose upload fails on the network
        // is resent later by sendPurchasedItemToServer.
        PreferenceUtil.addInAppPurchaseItem(getContext(), inAppPurchaseItem);

        mSuperArrow.Payment().processInAppPurchase(receipt_data, mSuperArrow.getServerId(), mSuperArrow.getCharacterId(), itemID,
            new OnProcessDoneListener<String>() {
                @Override
                public void onSuccess(String message) {
                    PreferenceUtil.removeInAppPurchaseItem(getContext(), inAppPurchaseItem);
                    FunctionsUtil.ShowPaymentInfoDialog(mActivity, message);
                    setWaitScreen(false);
                }

                @Override
                public void onFailure(String message) {
                    // Same keep-or-drop rule as the resend path, but here the user is alerted and
                    // the loading screen dismissed whatever the error.
                    if (message.contains("TimeoutException") || message.contains("UnknownHostException")) {
                        //Saving purchased item to local storage when application can't connect with server.
                    } else {
                        //When occur unknown error, purchase item will remove
                        PreferenceUtil.removeInAppPurchaseItem(getContext(), inAppPurchaseItem);
                    }
                    FunctionsUtil.alert(mActivity, message);
                    setWaitScreen(false);
                }
            }
        );
    }

    @Override
    public void onConsumeError(int errorCode) {
        setWaitScreen(false);
        Log.e(TAG, "in app purchase error code: " + errorCode);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when the view was never created, since setupInAppHelper runs only in onCreateView.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
    }
}
