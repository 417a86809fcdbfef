package com.alvilio.ads.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.nio.charset.Charset;

/** Asset texts kept in an SQLite table, by url. */
final class DatabaseCache {
    private static DatabaseCache instance;
    private final Context appContext;
    private final SQLiteOpenHelper helper;

    private DatabaseCache(Context appContext) {
        this.appContext = appContext;
        this.helper = new SQLiteOpenHelper(appContext, "alvilio_asset_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE assets (url TEXT PRIMARY KEY, value TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }
        };
    }

    /**
     * One instance per application context. A new application gets a new instance, so no helper
     * is left holding a database of an application that is gone.
     */
    static synchronized DatabaseCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseCache(app);
        }
        return instance;
    }

    /** entry.key is the asset's url, fetched and looked up by (as in MemoryCache.store). */
    boolean store(AssetCacheManager.CacheEntry entry) {
        byte[] body = AssetFetcher.fetch(entry.key, entry);
        entry.cached = false;
        if (body != null) {
            try {
                helper.getWritableDatabase().execSQL(
                        "INSERT OR REPLACE INTO assets (url, value) VALUES (?, ?)",
                        new Object[] {entry.key, new String(body, Charset.forName("UTF-8"))});
                entry.cached = true;
            } catch (SQLException e) {
                Log.w(AssetCacheManager.TAG, "Could not store " + entry.key, e);
            }
        }
        return entry.cached;
    }

    /** The text kept for url, or null on a miss. */
    String getCachedValue(String url) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT value FROM assets WHERE url = ?", new String[] {url});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
