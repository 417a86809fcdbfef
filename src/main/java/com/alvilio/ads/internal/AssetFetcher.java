package com.alvilio.ads.internal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The one plain HTTP GET that the three caches share. */
final class AssetFetcher {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Returns the body of a 2xx response to a GET of url, or null. When entry is not null, its
     * statusCode is set to the response code (it stays null when no response arrives).
     */
    static byte[] fetch(String url, AssetCacheManager.CacheEntry entry) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (entry != null) {
                entry.statusCode = status;
            }
            if (status < 200 || status >= 300) {
                Log.w(AssetCacheManager.TAG, "HTTP " + status + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(AssetCacheManager.TAG, "Could not fetch " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
