/*
 * Drives AssetCacheManager against a local HTTP server that serves a small image at /img.png,
 * "text of <path>" under /text/ and 404 everywhere else. Each test queues images and text entries,
 * runs cacheAll, and waits until the listener and the callback have both written into heard. It
 * then checks where each result landed: memory, the database, or a file under the cache dir. The
 * shared preference use_database_cache moves addEntry's results to the database, and one failed
 * fetch, by 404 or by a refused connection, fails the whole batch.
 */
package com.alvilio.ads.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.alvilio.ads.internal.AssetCacheManager.CacheEntry;
import com.alvilio.ads.internal.AssetCacheManager.ImageRequest;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetCacheManagerTest {
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/img.png") ? IMAGE
                    : path.startsWith("/text/") ? ("text of " + path).getBytes("UTF-8") : null;
            // A length of -1 tells HttpServer there is no body, so a 404 writes nothing.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            exchange.getResponseBody().write(body == null ? new byte[0] : body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void cacheAll(AssetCacheManager manager) throws InterruptedException {
        manager.setListener((type, payload) -> {
            // Throws on a missing or non-numeric load_time_ms before the type is recorded.
            Long.parseLong(payload.get("load_time_ms"));
            heard.add(type.name());
        });
        manager.cacheAll(new CacheCallback() {
            @Override public void onSuccess() { heard.add("onSuccess"); }
            @Override public void onFailure() { heard.add("onFailure"); }
        }, new AssetCacheManager.CacheTarget("ad", "ads/1"));
        // Waits up to 1000 rounds of 10 ms for two entries, the listener's event and the callback;
        // idling the main looper runs the results posted there.
        for (int i = 0; i < 1000 && heard.size() < 2; i++) { // work runs on executor threads
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Caches one image, the given entry and one database entry. It asserts the success order, the
     * entry's 200 status, the database text and the image bytes written under the cache dir; each
     * test then checks where the given entry went.
     */
    private AssetCacheManager cacheJob(CacheEntry entry) throws Exception {
        AssetCacheManager manager = new AssetCacheManager(context);
        manager.addRequest(new ImageRequest(url("/img.png"), 2, 2, "ad", "image/png"));
        manager.addEntry(entry);
        manager.addDatabaseEntry(new CacheEntry(url("/text/db"), "db", "text"));
        cacheAll(manager);
        assertEquals(Arrays.asList("CACHE_SUCCESS", "onSuccess"), heard);
        assertTrue(entry.cached && entry.statusCode == 200);
        assertEquals("text of /text/db", manager.getFromDatabase(url("/text/db")));
        String file = manager.getFromFileCache(url("/img.png"));
        assertTrue(file.startsWith(context.getCacheDir().getPath()));
        assertArrayEquals(IMAGE, Files.readAllBytes(Paths.get(file)));
        return manager;
    }

    @Test
    public void cachesInMemoryByDefault() throws Exception {
        AssetCacheManager manager = cacheJob(new CacheEntry(url("/text/mem"), "mem", "text"));
        assertEquals("text of /text/mem", manager.getCachedValue(url("/text/mem")));
        // By default addEntry keeps text only in memory, and a URL that was never cached reads as
        // null.
        assertNull(manager.getFromDatabase(url("/text/mem")));
        assertNull(manager.getCachedValue(url("/text/none")));
    }

    @Test
    public void cachesInDatabaseWhenSet() throws Exception {
        // Committed synchronously, so the preference is set before the manager is created.
        context.getSharedPreferences("alvilio_ads_internal", Context.MODE_PRIVATE)
                .edit().putBoolean("use_database_cache", true).commit();
        AssetCacheManager manager = cacheJob(new CacheEntry(url("/text/mem"), "mem", "text"));
        assertEquals("text of /text/mem", manager.getFromDatabase(url("/text/mem"))); // addEntry went there
        assertEquals("text of /text/mem", manager.getCachedValue(url("/text/mem")));
        // With the database store, an unknown URL reads as the empty string rather than null.
        assertEquals("", manager.getCachedValue(url("/text/none")));
    }

    @Test
    public void failedFetchFailsTheBatch() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        // Closing frees the port, so a fetch of deadUrl is refused.
        socket.close(); // nothing listens on its port now
        String deadUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/img.png";
        AssetCacheManager manager = new AssetCacheManager(context);
        CacheEntry missing = new CacheEntry(url("/gone"), "gone", "text"); // 404
        manager.addEntry(new CacheEntry(url("/text/ok"), "ok", "text"));
        manager.addEntry(missing);
        manager.addRequest(new ImageRequest(deadUrl, 2, 2, "ad", "image/png"));
        cacheAll(manager);
        assertEquals(Arrays.asList("CACHE_FAILURE", "onFailure"), heard);
        // The 404 entry stays uncached and keeps the status it got, and the refused image leaves
        // no file.
        assertTrue(!missing.cached && missing.statusCode == 404);
        assertNull(manager.getFromFileCache(deadUrl));
    }
}
