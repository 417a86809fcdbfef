// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Google Play Billing Library 1.x);
// the stand-in client knows no products, so its lists are always empty.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    /**
     * The library's listener takes a List<SkuDetails> here instead.
     */
    void onSkuDetailsResponse(int responseCode, List<?> skuDetailsList);
}
