// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library 1.x): it connects
// and knows no products, so a purchase is answered ITEM_UNAVAILABLE, unless a test has set the next answer.
// While it is not connected it answers -1 (the real library's SERVICE_DISCONNECTED). Answers come on the
// main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static int nextResponse = BillingResponse.ITEM_UNAVAILABLE;
    private static List<Purchase> nextPurchases;

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: sets the answer, and its purchases, of the next launchBillingFlow; a client that is not
     * connected answers -1 all the same.
     */
    public static void setNextResponse(int responseCode, List<Purchase> purchases) {
        nextResponse = responseCode;
        nextPurchases = purchases;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            // Setup always succeeds, and onBillingServiceDisconnected is never called, unlike the
            // library, which calls it when its service is lost.
            connected = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        post(() -> responseListener.onSkuDetailsResponse(connected ? BillingResponse.OK : -1,
                Collections.emptyList()));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = connected ? nextResponse : -1;
        List<Purchase> purchases = connected ? nextPurchases : null;
        // A test's answer applies to one launch only; later launches fall back to
        // ITEM_UNAVAILABLE.
        nextResponse = BillingResponse.ITEM_UNAVAILABLE;
        nextPurchases = null;
        post(() -> listener.onPurchasesUpdated(code, purchases));
        return code;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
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
}
