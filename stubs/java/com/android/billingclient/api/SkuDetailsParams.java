package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing Library 1.x (Google's Maven repository only; a payment service):
 * which products to look up.
 */
public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Dropped here, unlike the real builder.
         */
        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
