package com.alvilio.ads.internal;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every collector: the shared report objects and the checks the collectors share.
 */

public abstract class BaseCollector {

    static final String logTag = "us";

    static final int sdkVersion = Build.VERSION.SDK_INT;

    /** Shared by all collectors: signals by name, successful in values, failed in errors. */
    static JSONObject values = new JSONObject();
    static JSONObject errors = new JSONObject();

    /** Puts value under name into values on success, else errors; null is kept as JSON null. */
    protected void report(String name, Object value, boolean success) {
        try {
            (success ? values : errors).put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            Log.e(logTag, "Cannot report " + name, e);
        }
    }

    /** Whether this process holds the permission. */
    protected static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the device has a Bluetooth adapter and it is turned on. */
    @SuppressWarnings("MissingPermission")
    protected static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Whether the device has Wi-Fi and it is turned on. */
    protected static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }
}
