package com.alvilio.ads.internal;

/** Hears how a batch started by AssetCacheManager.cacheAll ended. */
public interface CacheCallback {
    void onSuccess();

    void onFailure();
}
