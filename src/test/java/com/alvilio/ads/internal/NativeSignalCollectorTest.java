/*
 * Checks NativeSignalCollector's single report. The handler gets the caller's prefix, url and
 * challenge, the process session id, "NATIVE", "{}" as extra, and a data string whose wo object
 * carries the endpoint path, the key text and the encrypted signals. The test decrypts the signals
 * and confirms that one name from each collector appears as either a value or an error. With
 * collection disabled, nothing runs and nothing is handed over.
 */
package com.alvilio.ads.internal;

import static android.Manifest.permission.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NativeSignalCollectorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the handler; null until a report arrives.
     */
    private String[] handed;

    @Before
    public void clear() {
        // Reset because the collectors write into these shared statics.
        BaseCollector.values = new JSONObject();
        BaseCollector.errors = new JSONObject();
    }

    private void run(boolean enabled) {
        CollectionSettings settings = new CollectionSettings().setEnabled(enabled)
                .setAppStateEnabled(true).setPackagesEnabled(true).setLocationEnabled(true)
                .setAccountsEnabled(true).setTelephonyEnabled(true).setSensorsEnabled(true)
                .setKeyguardEnabled(true).setDisplayEnabled(true).setBuildInfoEnabled(true)
                .setBluetoothNameEnabled(true).setAudioEnabled(true).setNetworkEnabled(true)
                .setEmulatorEnabled(true).setMemoryEnabled(true)
                .setPackagesOption(true).setAccountsOption(2).setTelephonyOption(true).setTelephonyExtraOption(true)
                .setSignalHandler((p, u, c, s, src, data, extra) -> {
                    // Fails if the collector calls the handler a second time.
                    assertNull("handed once", handed);
                    handed = new String[] {p, u, c, s, src, data, extra};
                });
        new NativeSignalCollector(app, settings, new EndpointConfig("/wo/path", "k3y"))
                .collectAndReport("pre", "https://host/wo", "chal");
    }

    @Test
    public void reportHoldsEncryptedSignalsOfEveryCollector() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, READ_PHONE_STATE, ACCESS_WIFI_STATE, ACCESS_NETWORK_STATE);
        run(true);

        assertEquals(Arrays.asList("pre", "https://host/wo", "chal", SessionInfo.getSessionId(), "NATIVE", "{}"),
                Arrays.asList(handed[0], handed[1], handed[2], handed[3], handed[4], handed[6]));
        JSONObject wo = new JSONObject(handed[5]).getJSONObject("wo");
        assertEquals("/wo/path", wo.getString("endpoint_path"));
        String keyText = wo.getString("decryption_key");
        assertEquals("k3y", keyText);

        // data is the Base64 of a 16-byte IV followed by AES-CBC ciphertext with PKCS5 padding;
        // the AES key is the SHA-256 of the key text, so "k3y" gives a 32-byte key.
        byte[] raw = Base64.getDecoder().decode(wo.getString("data"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(raw, 0, 16));
        JSONObject android = new JSONObject(new String(cipher.doFinal(raw, 16, raw.length - 16), UTF_8))
                .getJSONObject("sdk").getJSONObject("android");
        // The plaintext nests under sdk.android, where ci sits beside data, and data holds deltas,
        // values and errors.
        assertEquals("YOUR_CLIENT_ID", android.getString("ci"));
        JSONObject data = android.getJSONObject("data");
        // No deltas are recorded in this run.
        assertEquals(0, data.getJSONObject("deltas").length());
        JSONObject values = data.getJSONObject("values"), errors = data.getJSONObject("errors");
        for (String s : new String[] {"app_package_name", "installed_packages", "last_location", "accounts_names",
                "network_type", "sim_carrier_id", "sensors", "device_locked", "display_width", "build_brand",
                "bluetooth_name", "ringer_mode", "system_os_name", "qemu_properties", "memory_total"}) {
            // A name counts whether it was read or failed, since the outcome depends on the grants
            // and the environment.
            assertTrue(s, values.has(s) || errors.has(s));
        }
        assertEquals(app.getPackageName(), values.getString("app_package_name"));
    }

    @Test
    public void disabledConfigHandsNothing() {
        // When disabled, the handler is never called and the collectors leave both statics empty.
        run(false);
        assertNull(handed);
        assertEquals(0, BaseCollector.values.length() + BaseCollector.errors.length());
    }
}
