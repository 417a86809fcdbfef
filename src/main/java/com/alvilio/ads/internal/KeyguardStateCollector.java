/*
 * Reports four lock-screen flags from the system KeyguardManager, each under its own key. Each
 * flag first checks for a missing manager, reported as "error", and then checks the API level its
 * method needs, reported below that level as "unknown". As a result, all four keys appear on every
 * run.
 */
package com.alvilio.ads.internal;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

/**
 * A collection of keyguard state info
 */

public class KeyguardStateCollector extends BaseCollector {

    /**
     * Fetched once in the constructor; it may be null, so it is checked before each of the four
     * reads.
     */
    private final KeyguardManager keyguardManager;

    public KeyguardStateCollector(Context c) {
        keyguardManager = (KeyguardManager)c.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void collect() {

        // Device locked

        String name = "device_locked";
        if (keyguardManager != null) {

            // isDeviceLocked needs LOLLIPOP_MR1, API 22.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                report(name, keyguardManager.isDeviceLocked(), true);
            } else {
                report(name,  "unknown", false);
            }

        } else {
            report(name,  "error", false);
        }

        // Device secure

        name = "device_secure";
        if (keyguardManager != null) {

            // isDeviceSecure needs M, API 23.
            if (sdkVersion >= Build.VERSION_CODES.M) {
                report(name, keyguardManager.isDeviceSecure(), true);
            } else {
                report(name, "unknown", false);
            }

        } else {
            report(name,  "error", false);
        }

        // Keyguard locked

        name = "keyguard_locked";
        if (keyguardManager != null) {

            // The two keyguard checks need only JELLY_BEAN, API 16.
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                report(name, keyguardManager.isKeyguardLocked(), true);
            } else {
                report(name, "unknown", false);
            }

        } else {
            report(name,  "error", false);
        }

        // Keyguard secure

        name = "keyguard_secure";
        if (keyguardManager != null) {

            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                report(name, keyguardManager.isKeyguardSecure(), true);
            } else {
                report(name, "unknown", false);
            }

        } else {
            report(name, "error", false);
        }
    }
}
