package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library 1.x (Google's Maven repository only; a payment service):
 * its listener.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, java.util.List<Purchase> purchases);
}
