// Stand-in for com.cocos.analytics.CAAgent (Cocos Analytics): writes each call to android.util.Log.
// It is inited only by an init, which nothing here calls.
package com.cocos.analytics;

import android.content.Context;
import android.util.Log;

public class CAAgent {

    private static final String TAG = "CAAgent";
    private static boolean inited;

    public static boolean isInited() {
        return inited;
    }

    public static void enableDebug(boolean enabled) {
        Log.i(TAG, "enableDebug " + enabled);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
