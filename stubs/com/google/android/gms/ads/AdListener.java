// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): only what AppActivity_ocean uses.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
