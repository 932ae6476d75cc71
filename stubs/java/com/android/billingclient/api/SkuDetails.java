package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library 1.x (Google's Maven repository only; a payment service):
 * a product's details.
 */
public class SkuDetails {
}
