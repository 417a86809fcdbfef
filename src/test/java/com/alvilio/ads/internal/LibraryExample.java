/*
 * Plays the calling ad SDK from end to end and prints what it gets. A local server answers .png
 * paths with four image bytes and every other path with a short HTML snippet. AssetCacheManager
 * caches one image and one HTML entry, and the run waits for the callback on the main looper
 * before reading the cached values. Every collector is then enabled in CollectionSettings, and
 * NativeSignalCollector reports once through the printing signal handler.
 */
package com.alvilio.ads.internal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example, not a test (its name keeps it out of the default test run): does the calling
 * ad SDK's part. Run: mvn -B test -Dtest=LibraryExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png")
                    ? new byte[] {(byte) 0x89, 'P', 'N', 'G'} : "<b>Play now</b>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        AssetCacheManager manager = new AssetCacheManager(context);
        // Prints each listener event type together with its payload.
        manager.setListener((type, payload) -> System.out.println("listener: " + type + " " + payload));
        manager.addRequest(new AssetCacheManager.ImageRequest(base + "/icon.png", 64, 64, "ad", "image/png"));
        manager.addEntry(new AssetCacheManager.CacheEntry(base + "/ad.html", "ad.html", "text/html"));
        // A one-slot array, so the anonymous callback can set the result that the loop below waits
        // for.
        final String[] heard = new String[1];
        manager.cacheAll(new CacheCallback() {
            @Override
            public void onSuccess() {
                heard[0] = "onSuccess";
            }

            @Override
            public void onFailure() {
                heard[0] = "onFailure";
            }
        }, new AssetCacheManager.CacheTarget("ad", "ads/1"));
        // The results come on this thread's looper.
        for (int i = 0; i < 500 && heard[0] == null; i++) {
            // Waits at most 500 rounds of 10 ms; heard[0] stays null if no callback came.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before the reads below, which come from the caches, not from the server.
        server.stop(0);
        System.out.println("callback: " + heard[0]);
        System.out.println("getCachedValue: " + manager.getCachedValue(base + "/ad.html"));
        System.out.println("getFromFileCache: " + manager.getFromFileCache(base + "/icon.png"));

        // No option setters are called here, unlike in NativeSignalCollectorTest.
        CollectionSettings settings = new CollectionSettings().setEnabled(true)
                .setAppStateEnabled(true).setPackagesEnabled(true).setLocationEnabled(true)
                .setAccountsEnabled(true).setTelephonyEnabled(true).setSensorsEnabled(true)
                .setKeyguardEnabled(true).setDisplayEnabled(true).setBuildInfoEnabled(true)
                .setBluetoothNameEnabled(true).setAudioEnabled(true).setNetworkEnabled(true)
                .setEmulatorEnabled(true).setMemoryEnabled(true)
                .setSignalHandler((prefix, url, challenge, sessionId, source, data, extra) ->
                        System.out.println("handler: " + prefix + " " + url + " " + challenge + " " + sessionId
                                + " " + source + " " + data + " " + extra));
        // Reports before returning, calling the handler with the given prefix, url and challenge.
        new NativeSignalCollector(context, settings, new EndpointConfig("/v1/wo", "example-key"))
                .collectAndReport("ex", "https://ads.example/wo", "challenge-1");
    }
}
