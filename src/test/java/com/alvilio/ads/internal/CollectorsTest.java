/*
 * Runs single collectors under Robolectric and reads their output from BaseCollector's shared
 * static values and errors objects. clear replaces both objects before each test and between the
 * phases of one test. Each name lands in exactly one of the two: a value when it could be read, or
 * an error text such as "no_permission", "unknown" or "error". Permissions, Wi-Fi state, system
 * properties, settings and services are set through shadows before each collect.
 */
package com.alvilio.ads.internal;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.wifi.*;
import android.provider.Settings.Global;
import android.provider.Settings.Secure;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void clear() {
        // Fresh objects, because collectors only add to these statics and earlier output would
        // leak into later asserts.
        BaseCollector.values = new JSONObject();
        BaseCollector.errors = new JSONObject();
    }

    private static Object value(String name) throws Exception {
        return BaseCollector.values.get(name);
    }

    /**
     * Each name must carry this error text and have no value.
     */
    private static void assertErrors(String error, String... names) throws Exception {
        for (String name : names) {
            assertEquals(name, error, BaseCollector.errors.getString(name));
            assertFalse(name, BaseCollector.values.has(name));
        }
    }

    @Test
    public void deniedPermissionGivesNoPermission() throws Exception {
        // Covers the permission checks of three collectors at once: every gated name ends up with
        // no_permission.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE,
                ACCESS_WIFI_STATE, ACCESS_NETWORK_STATE);
        new LocationCollector(app).collect();
        new TelephonyCollector(app, true, false).collect();
        new NetworkInfoCollector(app).collect();
        assertErrors("no_permission", "last_location", "network_type", "networks", "wifi_state", "wifi_ssid");
    }

    @Test
    public void networkInfoWifiStates() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_WIFI_STATE);
        wm.setWifiEnabled(false);
        new NetworkInfoCollector(app).collect();
        // With Wi-Fi off, both names report unknown.
        assertErrors("unknown", "wifi_state", "wifi_ssid");

        clear();
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wm).setConnectionInfo(info);
        new NetworkInfoCollector(app).collect();
        // The state reported for supplicant state COMPLETED is OBTAINING_IPADDR, the
        // detailed-state name, not COMPLETED.
        assertEquals("OBTAINING_IPADDR", value("wifi_state"));
        assertEquals("Home", value("wifi_ssid"));

        clear();
        shadowOf(info).setSupplicantState(SupplicantState.SCANNING);
        new NetworkInfoCollector(app).collect();
        assertEquals("SCANNING", value("wifi_state"));
        // While the supplicant is still scanning, the SSID is not reported and falls back to
        // unknown.
        assertErrors("unknown", "wifi_ssid");
    }

    @Test
    public void emulatorSystemPropertyParsing() throws Exception {
        String lte = "telephony.lteOnCdmaDevice", qemu = "ro.kernel.qemu";
        ShadowSystemProperties.override(lte, "");
        ShadowSystemProperties.override(qemu, "1");
        new EmulatorSignals(app).collect();
        // An empty lteOnCdmaDevice reads as -1 and a qemu value of "1" as true; the values "1" and
        // "0" then give 1 and false.
        assertEquals(-1, value("lte_on_cdma"));
        assertEquals(true, value("qemu_properties"));

        ShadowSystemProperties.override(lte, "1");
        ShadowSystemProperties.override(qemu, "0");
        new EmulatorSignals(app).collect();
        assertEquals(1, value("lte_on_cdma"));
        assertEquals(false, value("qemu_properties"));

        clear();
        ShadowSystemProperties.override(lte, "lte");
        new EmulatorSignals(app).collect();
        // A value that is not a number, such as "lte", gives error.
        assertErrors("error", "lte_on_cdma");
    }

    @Test
    public void keyguardWithAndWithoutService() throws Exception {
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(km).setIsDeviceLocked(true);
        shadowOf(km).setIsDeviceSecure(true);
        shadowOf(km).setKeyguardLocked(true);
        new KeyguardStateCollector(app).collect();
        // keyguard_secure stays false because only the other three were set on the shadow; the
        // exact string also fixes the order in which the four names are written.
        assertEquals("{\"device_locked\":true,\"device_secure\":true,\"keyguard_locked\":true,\"keyguard_secure\":false}",
                BaseCollector.values.toString());

        clear();
        // A context whose keyguard service is null, so every keyguard name reports error.
        new KeyguardStateCollector(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.KEYGUARD_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        }).collect();
        assertErrors("error", "device_locked", "device_secure", "keyguard_locked", "keyguard_secure");
    }

    @Test
    public void buildInfoSettingsWithAndWithoutValues() throws Exception {
        String[] flags = {"accessibility_services_enabled", "adb_enabled", "wifi_enabled"};
        // With no settings written, the three flags read false, and the two counts, which have no
        // default, report error.
        new BuildInfoCollector(app, false).collectDeviceInfo();
        for (String s : flags) {
            assertEquals(s, false, value(s));
        }
        assertErrors("error", "stay_on_while_pluggedin", "boot_count");

        clear();
        ContentResolver cr = app.getContentResolver();
        // Each setting maps to one name: the accessibility, Wi-Fi and adb flags become true, and
        // the two counts are read as 3 and 7.
        Secure.putInt(cr, Secure.ACCESSIBILITY_ENABLED, 1);
        Secure.putInt(cr, Secure.WIFI_ON, 1);
        Global.putInt(cr, Global.ADB_ENABLED, 1);
        Global.putInt(cr, Global.STAY_ON_WHILE_PLUGGED_IN, 3);
        Global.putInt(cr, Global.BOOT_COUNT, 7);
        wm.setWifiEnabled(true);
        new BuildInfoCollector(app, false).collectDeviceInfo();
        for (String s : flags) {
            assertEquals(s, true, value(s));
        }
        // The counts are reported as the stored ints.
        assertEquals(3, value("stay_on_while_pluggedin"));
        assertEquals(7, value("boot_count"));

        // With Wi-Fi off, WIFI_ON is not read.
        wm.setWifiEnabled(false);
        new BuildInfoCollector(app, false).collectDeviceInfo();
        assertEquals(false, value("wifi_enabled"));

        // A device without Bluetooth has no adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // The true flag asks for bluetooth_name, which reports unknown when no adapter exists.
        new BuildInfoCollector(app, true).collectDeviceInfo();
        assertErrors("unknown", "bluetooth_name");
    }
}
