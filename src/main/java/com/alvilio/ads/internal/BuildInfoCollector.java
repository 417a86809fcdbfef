/*
 * Reads device build constants, a set of system settings and, optionally, a hashed Bluetooth
 * adapter name, and passes each one to the inherited report method as a named value. Most settings
 * and newer build fields are guarded by comparing the inherited sdkVersion against an API level.
 * Below that level the key is still reported, with a placeholder such as "unknown" and a false
 * flag, so these keys appear whatever the platform. collectDeviceInfo is the entry point, and it
 * calls collectBluetoothName at its end only when the constructor flag asks for it.
 */
package com.alvilio.ads.internal;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A collection of device build info
 */

public class BuildInfoCollector extends BaseCollector {

    /**
     * Supplies the content resolver for every settings lookup in collectDeviceInfo.
     */
    private final Context context;
    /**
     * Fixed at construction; decides whether collectDeviceInfo ends by reporting the Bluetooth
     * name hash.
     */
    private final boolean includeBluetooth;

    public BuildInfoCollector(Context c, boolean includeBluetooth) {
        context = c;
        this.includeBluetooth = includeBluetooth;
    }

    /**
     * Reports an MD5 digest of the adapter name, falling back to the adapter address when the name
     * is null. The 16 digest bytes are Base64-encoded without line breaks into 24 characters. A
     * SecurityException is reported as "no_permission", and a device without an adapter as "unknown".
     */
    @SuppressLint("MissingPermission")
    public void collectBluetoothName() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            report("bluetooth_name", "unknown", false);
            return;
        }
        try {

            String name = adapter.getName();
            if(name==null) {
                name = adapter.getAddress();
            }

            // A failed digest lookup and an unsupported UTF-8 charset are caught in the same
            // clause as SecurityException, so they are also reported as "no_permission".
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5Dgst = md.digest(name.getBytes("UTF-8"));
            String md5 = Base64.encodeToString(md5Dgst, Base64.NO_WRAP);
            report("bluetooth_name", md5, true);
        } catch (SecurityException|NoSuchAlgorithmException|UnsupportedEncodingException e) {
            report("bluetooth_name", "no_permission", false);
        }
    }

    /**
     * Reports settings first, then build constants, then the optional Bluetooth name, in a fixed
     * order. The last argument of each report call is true for a value read from the device and
     * false for a placeholder. The Secure.getInt lookups pass a default of 0, so a setting missing
     * from the store reads as false rather than failing.
     */
    public void collectDeviceInfo() {

        // accessibility_services_enabled

        report("accessibility_services_enabled",
                Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED, 0)==1,
                true);

        // install_non_market_apps_enabled

        String name = "install_non_market_apps_enabled";
        // JELLY_BEAN_MR1 is API 17; the same level gates each of the next several settings.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            report(name, Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS, 0)==1, true);

        } else {
            report(name, "unknown", false);
        }

        // adb_enabled

        name = "adb_enabled";
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // String.valueOf turns a missing setting (null) into the text "null", so the
            // comparison gives false instead of throwing: "1" gives true, while "0" or a missing
            // key gives false.
            report(name, String.valueOf(
                    Settings.Global.getString(context.getContentResolver(),
                            Settings.Global.ADB_ENABLED)).equals("1"), true);

        } else {
            report(name, "unknown", false);
        }

        // bluetooth_enabled

        name = "bluetooth_enabled";
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // The conditional short-circuits: when the inherited isBluetoothEnabled returns false,
            // the secure setting is never read and false is reported.
            report(name, isBluetoothEnabled(context) ? Settings.Secure.getInt(context.getContentResolver(),
                            Settings.Secure.BLUETOOTH_ON, 0)==1 : false, true);

        } else {
            report(name, "unknown", false);
        }

        // developer_mode_enabled

        name = "developer_mode_enabled";
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            report(name, Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0)==1, true);

        } else {
            report(name, "unknown", false);
        }

        // usb_mass_storage_enabled

        name = "usb_mass_storage_enabled";
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            report(name, Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.USB_MASS_STORAGE_ENABLED, 0)==1, true);

        } else {
            report(name, "unknown", false);
        }

        // wifi_enabled (Settings.Secure.WIFI_ON)

        name = "wifi_enabled";
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // Same pattern as Bluetooth: the WIFI_ON setting is read only when isWifiEnabled is
            // true, otherwise false is reported.
            report(name, isWifiEnabled(context) ? Settings.Secure.getInt(context.getContentResolver(),
                            Settings.Secure.WIFI_ON, 0)==1 : false, true);

        } else {
            report(name, "unknown", false);
        }

        // stay_on_while_pluggedin (Settings.Global.STAY_ON_WHILE_PLUGGED_IN)

        name = "stay_on_while_pluggedin";
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // Unlike the defaulted lookups above, this getInt takes no default and throws
            // SettingNotFoundException when the key is absent, which is reported as "error".
            try {

                report(name, Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.STAY_ON_WHILE_PLUGGED_IN), true);

            } catch (Settings.SettingNotFoundException e) {
                report(name, "error", false);
            }

        } else {
            report(name, "unknown", false);
        }

        // boot_count

        name = "boot_count";
        // N is API 24; like the previous key, this lookup has no default, so an absent key becomes
        // "error".
        if (sdkVersion >= Build.VERSION_CODES.N) {

            try {

                report(name,Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.BOOT_COUNT), true);

            } catch (Settings.SettingNotFoundException e) {
                report(name, "error", false);
            }

        } else {
            report(name, "unknown", false);
        }

        // build_brand, build_board and other build traces; also build_serial, build_cpu_abi, build_radio, etc (based on API level)

        report("build_brand", Build.BRAND, true);
        report("build_board", Build.BOARD, true);
        report("build_bootloader", Build.BOOTLOADER, true);
        report("build_manufacturer", Build.MANUFACTURER, true);
        report("build_model", Build.MODEL, true);
        report("build_host", Build.HOST, true);
        report("build_hardware", Build.HARDWARE, true);
        report("build_device", Build.DEVICE, true);
        report("build_print", Build.FINGERPRINT, true);
        report("build_display", Build.DISPLAY, true);
        report("build_user", Build.USER, true);
        report("build_product", Build.PRODUCT, true);
        report("build_tags", Build.TAGS, true);
        // Build.TIME is the build timestamp in milliseconds since the epoch and is reported as a
        // long.
        report("build_time", Build.TIME, true);
        report("build_type", Build.TYPE, true);
        report("build_id", Build.ID, true);
        report("build_codename", Build.VERSION.CODENAME, true);
        report("build_release", Build.VERSION.RELEASE, true);
        // SDK_INT is reported as an int, unlike RELEASE and CODENAME above, which are strings.
        report("build_sdk_int", Build.VERSION.SDK_INT, true);

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {

            String[] cpuAbi = Build.SUPPORTED_ABIS;

            if (cpuAbi != null) {
                // Only the first entry of SUPPORTED_ABIS is reported, which is the device's most
                // preferred ABI.
                report("build_cpu_abi", cpuAbi[0], true);
            }
            else {
                report("build_cpu_abi", "error", false);
            }

        }
        else {
            // Below Lollipop (API 21) this key gets "error", not the "unknown" used by the other
            // API gates in this method.
            report("build_cpu_abi", "error", false);
        }

        // M is API 23; all three keys share this gate and get "unknown" together below it.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            report("build_radio", Build.getRadioVersion(), true);
            report("build_security_patch", Build.VERSION.SECURITY_PATCH, true);
            report("build_base_os", Build.VERSION.BASE_OS, true);
        }
        else {
            report("build_radio", "unknown", false);
            report("build_security_patch", "unknown", false);
            report("build_base_os", "unknown", false);
        }

        // Build.SERIAL is read only below O (API 26); from O onward the key is reported as
        // "unknown" with a false flag.
        if (sdkVersion < Build.VERSION_CODES.O) {
            report("build_serial", Build.SERIAL, true);
        } else {
            report("build_serial", "unknown", false);
        }

        // The Bluetooth name is the last key reported, and it is only reported when the
        // constructor was given true.
        if (includeBluetooth) {
            collectBluetoothName();
        }
    }
}
