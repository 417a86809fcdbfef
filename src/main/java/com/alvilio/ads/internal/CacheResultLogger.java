package com.alvilio.ads.internal;

import android.util.Log;

final class CacheResultLogger {
    /** Logs how a batch for target ended and how long it took. */
    static void log(AssetCacheManager.CacheTarget target, boolean success, long start) {
        String message = "Caching " + (success ? "succeeded" : "failed")
                + (target == null ? "" : " for " + target.key + " (" + target.path + ")")
                + " in " + TimeUtils.millisSince(start) + " ms";
        if (success) {
            Log.i(AssetCacheManager.TAG, message);
        } else {
            Log.w(AssetCacheManager.TAG, message);
        }
    }
}
