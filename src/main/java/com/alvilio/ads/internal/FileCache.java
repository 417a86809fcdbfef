package com.alvilio.ads.internal;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

/** Image files, one per url, in a folder under the app's cache folder. */
final class FileCache {
    private static FileCache instance;
    private final Context appContext;
    private final File folder;

    private FileCache(Context appContext) {
        this.appContext = appContext;
        this.folder = new File(appContext.getCacheDir(), "alvilio_assets");
    }

    /** One instance per application context (a new one if the application changes). */
    static synchronized FileCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new FileCache(app);
        }
        return instance;
    }

    /** Fetches the image at request.url into its file and returns the path, or null on failure. */
    String cacheImage(AssetCacheManager.ImageRequest request) {
        byte[] bytes = AssetFetcher.fetch(request.url, null);
        if (bytes == null) {
            return null;
        }
        File target = fileFor(request.url);
        try {
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(target);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            Log.w(AssetCacheManager.TAG, "Could not cache " + request.url, e);
            return null;
        }
    }

    /** The path of the file cached for url, or null. */
    String getCachedFile(String url) {
        File file = fileFor(url);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    private File fileFor(String url) {
        return new File(folder, UUID.nameUUIDFromBytes(url.getBytes(Charset.forName("UTF-8"))).toString());
    }
}
