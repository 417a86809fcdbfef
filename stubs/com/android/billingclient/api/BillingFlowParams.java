// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing Library 1.x): only what
// AppActivity_ocean uses.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The SKU and type are dropped, unlike the real builder, which keeps them.
         */
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
