package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library 1.x (Google's Maven repository only; a payment service):
 * what a purchase flow buys.
 */
public class BillingFlowParams {
    private String sku;

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        /**
         * Ignored here; the real builder keeps the type.
         */
        public Builder setType(String type) {
            return this;
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
