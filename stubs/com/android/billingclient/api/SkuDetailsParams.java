// Stand-in for com.android.billingclient.api.SkuDetailsParams (Google Play Billing Library 1.x): only what
// AppActivity_ocean uses.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The SKUs and type are dropped, unlike the real builder, which keeps them.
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
