package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the Google Play Billing Library 1.x (Google's Maven repository only; a payment service):
 * the store answers unpaid: a purchase flow ends with USER_CANCELED, unless a test's own call has
 * set the purchase the user makes with setNextPurchase. Nothing is owned.
 */
public class BillingClient {
    private static Purchase nextPurchase;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Setup finishes at once, inside startConnection; the library reports it asynchronously.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * The listener hears the outcome before this returns; the library tells it after the purchase
     * screen closes.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null || !purchase.getSku().equals(params.getSku())) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        } else {
            ArrayList<Purchase> purchases = new ArrayList<Purchase>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(BillingResponse.OK, purchases);
        }
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener skuListener) {
        // Params are ignored: always an empty list, where the library answers the requested SKUs'
        // details.
        skuListener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>());
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<Purchase>());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
