package com.alvilio.ads.internal;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Asset texts kept in memory, by url. */
final class MemoryCache {
    private static MemoryCache instance;
    private final Context appContext;
    private final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());

    private MemoryCache(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application context (a new one if the application changes). */
    static synchronized MemoryCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new MemoryCache(app);
        }
        return instance;
    }

    /**
     * Reading kept in all caches: entry.key is the asset's url. It is fetched, and getCachedValue
     * is asked with it (AssetCacheManager calls it a url and a key alike); path and type are not used.
     */
    boolean store(AssetCacheManager.CacheEntry entry) {
        byte[] body = AssetFetcher.fetch(entry.key, entry);
        if (body != null) {
            values.put(entry.key, new String(body, Charset.forName("UTF-8")));
        }
        entry.cached = body != null;
        return entry.cached;
    }

    /** The text kept for url, or null on a miss. */
    String getCachedValue(String url) {
        return values.get(url);
    }
}
