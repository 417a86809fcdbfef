package com.alvilio.ads.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * A collection of device and app memory
 */

public class MemoryCollector extends BaseCollector {

    private final ActivityManager activityManager;

    public MemoryCollector(Context c) {
        activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Device memory in bytes comes from ActivityManager (memory_total from JELLY_BEAN on); without
     * an ActivityManager those are "error". The app's heap numbers come from its own runtime.
     */
    public void collect() {

        if (activityManager == null) {
            report("memory_total", "error", false);
            report("memory_available", "error", false);
            report("memory_low", "error", false);
            report("app_memory_class", "error", false);
        } else {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                report("memory_total", mi.totalMem, true);
            } else {
                report("memory_total", "unknown", false);
            }
            report("memory_available", mi.availMem, true);
            report("memory_low", mi.lowMemory, true);
            // The per-app heap limit in megabytes.
            report("app_memory_class", activityManager.getMemoryClass(), true);
        }

        Runtime rt = Runtime.getRuntime();
        report("app_memory_max", rt.maxMemory(), true);
        report("app_memory_used", rt.totalMemory() - rt.freeMemory(), true);
    }
}
