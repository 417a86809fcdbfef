// Stand-in for com.google.android.gms.ads.doubleclick.PublisherAdView (Google Mobile Ads SDK), a plain View:
// each load is filled as a test ad would be, calling the listener's onAdLoaded on the main thread,
// unless the banner is paused.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {

    private AdListener listener;
    private boolean paused;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... sizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing checks whether the sizes and the ad unit id were set; the real view throws
     * IllegalStateException when they are missing.
     */
    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paused && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
