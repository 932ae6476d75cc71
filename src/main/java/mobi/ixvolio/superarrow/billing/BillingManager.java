/*
 * Wraps the Play Billing Library client for an InAppPurchaseFragment: it connects on construction,
 * runs SKU queries and purchase flows once the client is ready, and consumes completed purchases.
 * startServiceConnectionIfNeeded either runs the given action at once on a ready client, or starts
 * a connection and runs it on a successful setup, after which purchases already owned are also
 * consumed. Purchase results arrive in onPurchasesUpdated, which consumes them with the fragment
 * itself acting as the OnConsumeResponseListener. Cancellations and other errors clear the
 * fragment's wait screen, and destroy ends the connection.
 */
package mobi.ixvolio.superarrow.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import mobi.ixvolio.superarrow.InAppPurchaseFragment;

public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = BillingManager.class.getSimpleName();
    /**
     * Supplies the context and the activity for launching flows, and receives wait-screen, failure
     * and consume callbacks.
     */
    private InAppPurchaseFragment inAppPurchaseFragment;
    private BillingClient mBillingClient;


    public BillingManager(InAppPurchaseFragment inAppPurchaseFragment) {
        this.inAppPurchaseFragment = inAppPurchaseFragment;
        // Registers this object as the purchases listener, so results of launchBillingFlow come
        // back through onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(inAppPurchaseFragment.getContext()).setListener(this).build();
        // With a null action this only connects; a successful setup still triggers the
        // owned-purchase check.
        startServiceConnectionIfNeeded(null);
    }



    /**
     * Called by the Billing Library when new purchases are detected.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        Log.i(TAG, "onPurchasesUpdated() response: " + responseCode);

        if (responseCode == BillingClient.BillingResponse.OK) {
            // On success the wait screen is not cleared here; the fragment is told through its
            // consume callbacks instead.
            consumePurchases(purchases,inAppPurchaseFragment);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            inAppPurchaseFragment.setWaitScreen(false);
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
            inAppPurchaseFragment.setWaitScreen(false);
        }
    }


    /**
     * Each purchase with a non-empty token gets its own consumeAsync call and callback, so the
     * listener hears once per such purchase, either with the purchase or with the error code.
     * Purchases with a null or empty token are skipped with no callback, a null or empty list only
     * logs, and an exception thrown while starting the calls is printed but never reaches the
     * listener.
     */
    public void consumePurchases(List<Purchase> purchases,OnConsumeResponseListener consumeResponseListener){

        try {
            if (purchases != null && purchases.size() > 0) {
                for (final Purchase purchase : purchases) {
                    if(purchase.getPurchaseToken() != null &&!purchase.getPurchaseToken().isEmpty()) {
                        // The purchase is captured from the loop, so each callback reports the
                        // exact purchase whose token it consumed.
                        mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(int responseCode, String purchaseToken) {

                                Log.d(TAG , "OnConsumeResponseListener: purchased SKU  "+purchase.getSku() );
                                Log.d(TAG , "OnConsumeResponseListener: purchased getPurchaseToken received");
                                Log.d(TAG , "OnConsumeResponseListener: purchased getPurchaseToken respone"+responseCode);
                                if(responseCode == BillingClient.BillingResponse.OK){
                                    consumeResponseListener.onSuccessConsumed(purchase);
                                }
                                else{
                                    consumeResponseListener.onConsumeError(responseCode);
                                }
                            }
                        });
                    }

                }
            }
            else{
                Log.d(TAG,"huhuhu..");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Start a connection to Google Play Service.
     *
     * @param executeOnSuccess action to execute on service setup success
     */
    private void startServiceConnectionIfNeeded(final Runnable executeOnSuccess) {
        // On a ready client the action runs right away on the calling thread.
        if (mBillingClient.isReady()) {
            if (executeOnSuccess != null) {
                executeOnSuccess.run();
            }
        } else {
            // Otherwise the connection is set up asynchronously; the action runs only on an OK
            // setup and is dropped on failure.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponse) {
                    if (billingResponse == BillingClient.BillingResponse.OK) {
                        Log.i(TAG, "onBillingSetupFinished() response: " + billingResponse);
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                        // Runs after the action, for in-app items only; its listener merely logs,
                        // so the fragment is not told about these consumes.
                        checkPurchasedProducts(BillingClient.SkuType.INAPP);
                    } else {
                        Log.w(TAG, "onBillingSetupFinished() error code: " + billingResponse);
                        inAppPurchaseFragment.setWaitScreen(false);
                        // BILLING_UNAVAILABLE asks whether the user is signed in to Google Play;
                        // every other code gets a generic message carrying the code.
                        if (billingResponse == BillingClient.BillingResponse.BILLING_UNAVAILABLE)
                            inAppPurchaseFragment.onFailure("Lỗi, bạn đã đăng nhập Google Play chưa ?");
                        else
                            inAppPurchaseFragment.onFailure("Lỗi In-App Purchase không xác định, mã lỗi: " + billingResponse);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only logged; no new connection is started here.
                    Log.w(TAG, "onBillingServiceDisconnected()");
                }
            });
        }
    }



    /**
     * Query SKU details and deliver the result through a listener
     */

    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        // Params are built inside the runnable, so the query is made only once the client is
        // ready, and the response is passed to the caller's listener unchanged.
        Runnable executeOnConnectedService = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList).setType(itemType).build();
                mBillingClient.querySkuDetailsAsync(skuDetailsParams,
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode,
                                                             List<SkuDetails> skuDetailsList) {
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        };

        startServiceConnectionIfNeeded(executeOnConnectedService);
    }



    /**
     * Start a purchase flow
     */
    public void startPurchaseFlow(final String skuId, final String developerPayload, final String billingType) {
        // The flow is launched on the fragment's activity; its outcome arrives in
        // onPurchasesUpdated, not through this method.
        Runnable executeOnConnectedService = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setType(billingType).setSku(skuId).setDeveloperPayload(developerPayload).build();
                mBillingClient.launchBillingFlow(inAppPurchaseFragment.getActivity(), billingFlowParams);
            }
        };
        startServiceConnectionIfNeeded(executeOnConnectedService);
    }


     public void checkPurchasedProducts(String billingType){
        // Returns its result directly rather than through a callback.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(billingType);

        // A null result, a null list or an empty list means nothing is consumed.
        if(purchasesResult !=null && purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size()>0)
             consumePurchases(purchasesResult.getPurchasesList(), new OnConsumeResponseListener() {
                 @Override
                 public void onSuccessConsumed(Purchase purchase) {
                     Log.d("debug", "item consumed");

                 }

                 @Override
                 public void onConsumeError(int errorCode) {
                     Log.d("debug", "item was not consume");

                 }
             });

    }


    public void destroy() {
        // A client that is not ready is left untouched.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }
}
