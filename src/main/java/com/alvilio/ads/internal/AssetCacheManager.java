package com.alvilio.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class AssetCacheManager {
    static final String TAG = "fp";
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared by all instances, so at most five cache tasks run at once.
     */
    static final ExecutorService threadPool = Executors.newFixedThreadPool(5);
    private final FileCache fileCache;
    private final MemoryCache memoryCache;
    private final DatabaseCache databaseCache;
    private final List<Callable<Boolean>> pendingTasks;
    private final boolean useDatabase;
    final Handler mainHandler = new Handler();
    ClientEventListener listener;
    long startTimeMillis;

    public AssetCacheManager(Context context) {
        this.fileCache = FileCache.getInstance(context);
        this.memoryCache = MemoryCache.getInstance(context);
        this.databaseCache = DatabaseCache.getInstance(context);
        this.pendingTasks = new ArrayList<>();
        this.useDatabase = AdInternalSettings.useDatabaseCache(context);
    }

    public String getCachedValue(String url) {
        if (this.useDatabase) {
            String cached = this.databaseCache.getCachedValue(url);
            if (cached != null) {
                return cached;
            }
            // In database mode a miss returns "" instead of null.
            return "";
        }
        // In memory mode the result is whatever the memory cache returns for a miss.
        return this.memoryCache.getCachedValue(url);
    }

    public void onCachingComplete() {
        DebugLogger.log("cacheCompletionHook", "Caching complete");
    }

    public void cacheAll(final CacheCallback callback, final CacheTarget target) {
        DebugLogger.log("execute", "Caching started...");
        this.startTimeMillis = System.currentTimeMillis();
        // Copy the queue before going async, because pendingTasks is cleared below as soon as this
        // batch is scheduled. Requests added after this call go into the next batch.
        final ArrayList<Callable<Boolean>> tasks = new ArrayList<>(this.pendingTasks);
        // Batches from all instances run one at a time on this static thread. It blocks on the
        // futures, so the pool's five threads only run the tasks.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Future<Boolean>> results = new ArrayList<Future<Boolean>>(tasks.size());
                for (Callable<Boolean> task : tasks) {
                    results.add(threadPool.submit(task));
                }
                // An empty batch leaves this true, so it reports success. It is atomic so the
                // inner class can set it and the main-thread runnable can read it later.
                final AtomicBoolean allSuccess = new AtomicBoolean(true);
                try {
                    for (Future<Boolean> result : results) {
                        boolean current = allSuccess.get();
                        // The non-short-circuit & still calls get() after a failure, so every task
                        // is awaited. If any get() throws, the loop stops and the remaining tasks
                        // are not awaited.
                        allSuccess.set(current & result.get());
                    }
                } catch (InterruptedException | ExecutionException e) {
                    Log.e(TAG, "Exception while executing cache downloads.", e);
                    allSuccess.set(false);
                }

                // Results are delivered on the looper of the thread that built this manager,
                // because Handler() binds to it. That thread must have a Looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback, nothing is reported: no listener event, no result log
                        // and no hook.
                        if (callback == null) {
                            return;
                        }
                        if (!allSuccess.get()) {
                            if (listener != null) {
                                Map<String, String> payload = new HashMap<String, String>();
                                payload.put("load_time_ms", TimeUtils.millisSince(startTimeMillis));
                                listener.onEvent(ClientEventType.CACHE_FAILURE, payload);
                            }
                            CacheResultLogger.log(target, false, startTimeMillis);
                            onCachingFailed();
                            callback.onFailure();
                            return;
                        }
                        if (listener != null) {
                            Map<String, String> payload = new HashMap<String, String>();
                            payload.put("load_time_ms", TimeUtils.millisSince(startTimeMillis));
                            listener.onEvent(ClientEventType.CACHE_SUCCESS, payload);
                        }
                        CacheResultLogger.log(target, true, startTimeMillis);
                        onCachingComplete();
                        callback.onSuccess();
                    }
                });
            }
        });
        // pendingTasks is an unsynchronized ArrayList, so adding requests and calling cacheAll
        // must happen on one thread.
        this.pendingTasks.clear();
    }

    public void addRequest(ImageRequest requestData) {
        this.pendingTasks.add(new FileExistsTask(requestData));
    }

    public void addEntry(CacheEntry entry) {
        if (this.useDatabase) {
            this.pendingTasks.add(new DatabaseLoadTask(entry));
        } else {
            this.pendingTasks.add(new MemoryLoadTask(entry));
        }
    }

    public void setListener(ClientEventListener listener) {
        this.listener = listener;
    }

    public String getFromDatabase(String key) {
        return this.databaseCache.getCachedValue(key);
    }

    public void onCachingFailed() {
        DebugLogger.log("cacheFailureHook", "Caching failed");
    }

    /**
     * Unlike addEntry, this always queues a database store, even when the memory cache is in use.
     */
    public void addDatabaseEntry(CacheEntry entry) {
        this.pendingTasks.add(new DatabaseLoadTask(entry));
    }

    public String getFromFileCache(String url) {
        return this.fileCache.getCachedFile(url);
    }

    class DatabaseLoadTask implements Callable<Boolean> {
        private final CacheEntry entry;

        public DatabaseLoadTask(CacheEntry entry) {
            this.entry = entry;
        }

        public Boolean runDatabaseLoad() {
            return AssetCacheManager.this.databaseCache.store(this.entry);
        }

        @Override
        public Boolean call() {
            return runDatabaseLoad();
        }
    }

    class FileExistsTask implements Callable<Boolean> {
        private final ImageRequest requestData;

        public FileExistsTask(ImageRequest requestData) {
            this.requestData = requestData;
        }

        public Boolean checkFileCached() {
            // Success means cacheImage returned a non-null result.
            return AssetCacheManager.this.fileCache.cacheImage(this.requestData) != null;
        }

        @Override
        public Boolean call() {
            return checkFileCached();
        }
    }

    class MemoryLoadTask implements Callable<Boolean> {
        private final CacheEntry entry;

        private MemoryLoadTask(CacheEntry entry) {
            this.entry = entry;
        }

        public Boolean runMemoryLoad() {
            return AssetCacheManager.this.memoryCache.store(this.entry);
        }

        @Override
        public Boolean call() {
            return runMemoryLoad();
        }
    }

    public static class CacheTarget {
        public final String key;
        public final String path;

        public CacheTarget(String key, String path) {
            this.key = key;
            this.path = path;
        }
    }

    public static class CacheEntry {
        public final String key;
        public final String path;
        public final String type;
        public boolean cached;
        public Integer statusCode;

        public CacheEntry(String key, String path, String type) {
            this.key = key;
            this.path = path;
            this.type = type;
            this.statusCode = null;
        }
    }

    public static class ImageRequest {
        public final String url;
        public final int width;
        public final int height;
        public final String sourceName;
        public final String mimeType;

        public ImageRequest(String url, int width, int height, String sourceName, String mimeType) {
            this.url = url;
            this.width = width;
            this.height = height;
            this.sourceName = sourceName;
            this.mimeType = mimeType;
        }
    }
}
