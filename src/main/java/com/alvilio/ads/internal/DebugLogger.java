package com.alvilio.ads.internal;

import android.util.Log;

final class DebugLogger {
    static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
