/*
 * Runs the device signal collectors switched on in CollectionSettings, gathers their shared
 * results and hands an encrypted JSON payload to the configured signal handler. collectAndReport
 * is the entry point. It runs the enabled collectors in a fixed order and copies BaseCollector's
 * static values and errors objects into this instance. Only then does it call buildPayload, which
 * reads those fields. buildPayload nests the results inside sdk and android objects, encrypts that
 * text with an Encryptor built from the endpoint's key, and stores it beside the endpoint path
 * under a "wo" key.
 */
package com.alvilio.ads.internal;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native signal collection for SDK
 */

public class NativeSignalCollector {

    private static final String logTag = "us";
    private final Context context;
    private final CollectionSettings config;
    private final EndpointConfig endpointConfig;

    /**
     * Both objects start empty and are replaced with BaseCollector's shared objects in
     * collectAndReport, so calling buildPayload before collection sends empty values and errors.
     */
    private JSONObject values;
    private JSONObject errors;

    /**
     * Constructor for the NativeSignalCollector object
     *
     * @param context The application context
     * @param config Collection settings for the current endpoint
     * @param endpointConfig The endpoint configuration
     */
    public NativeSignalCollector(Context context, CollectionSettings config, EndpointConfig endpointConfig) {

        this.context = context;
        this.config = config;
        this.endpointConfig = endpointConfig;

        this.values = new JSONObject();
        this.errors = new JSONObject();
    }

    /**
     * Builds the payload to be delivered to the wo endpoint.
     *
     * @return The payload, with encrypted data, as a String JSON object.
     */
    public String buildPayload() {

        // The returned shape is {"wo":{"endpoint_path":…,"decryption_key":…,"data":<encrypted
        // text>}}. The encrypted text is
        // {"sdk":{"android":{"ci":…,"data":{"values":…,"deltas":{},"errors":…}}}}.
        JSONObject result = new JSONObject();

        try {

            JSONObject endpointFields = new JSONObject();
            Encryptor encryptor = new Encryptor(this.endpointConfig.getDecryptionKey());

            // outer JSON object

            endpointFields.put("endpoint_path", this.endpointConfig.getEndpointPath());
            endpointFields.put("decryption_key", this.endpointConfig.getDecryptionKey());

            // data object

            JSONObject dataFields = new JSONObject();
            dataFields.put("values", this.values);
            dataFields.put("deltas", new JSONObject());
            dataFields.put("errors", this.errors);

            // inner android object

            JSONObject androidFields = new JSONObject();

            androidFields.put("ci", "YOUR_CLIENT_ID");
            androidFields.put("data", dataFields);

            JSONObject sdkFields = new JSONObject();
            sdkFields.put("android", androidFields);

            JSONObject sdkObject = new JSONObject();
            sdkObject.put("sdk", sdkFields);

            String sJsonSignal = sdkObject.toString();

            // \/ - '/' conversion: JSONObject.toString() escapes any '/' characters inserted, remove escape '\' from sequence
            sJsonSignal = sJsonSignal.replace("\\/", "/");

            String jsonSignalEncrypted = encryptor.encrypt(sJsonSignal);
            endpointFields.put("data", jsonSignalEncrypted);

            // "wo" is added last, so a JSONException anywhere above leaves result empty and the
            // method returns "{}".
            result.put("wo", endpointFields);

        } catch (JSONException e) {
            Log.e(logTag, "Error building Native Signal JSON", e);
        }

        return result.toString();
    }

    /**
     * Collect and report all fingerprint signals (external call)
     *
     * @param prefix Fingerprint prefix value
     * @param url Endpoint for delivery
     * @param challenge Challenge value for session
     */
    public void collectAndReport(final String prefix, final String url, final String challenge) {

        // When collection is disabled, the method returns before any collector runs, and the
        // handler is never called.
        if (!config.isEnabled()) {
            return;
        }

        // Each enabled collector is built fresh and run synchronously in this order; their reports
        // accumulate in the static values and errors objects that are read back after the last
        // one.
        if (config.isAppStateEnabled()) {
            AppStateCollector appsC = new AppStateCollector(this.context);
            appsC.collect();
        }
        if (config.isPackagesEnabled()) {
            PackageCollector packC = new PackageCollector(this.context, config.getPackagesOption());
            packC.collect();
        }
        if (config.isLocationEnabled()) {
            LocationCollector locC = new LocationCollector(this.context);
            locC.collect();
        }
        if (config.isAccountsEnabled()) {
            AccountCollector accC = new AccountCollector(this.context, config.getAccountsOption());
            accC.collect();
        }
        if (config.isTelephonyEnabled()) {
            TelephonyCollector telC = new TelephonyCollector(this.context, config.getTelephonyOption(), config.getTelephonyExtraOption());
            telC.collect();
        }
        if (config.isSensorsEnabled()) {
            SensorCollector sensC = new SensorCollector(this.context);
            sensC.collect();
        }
        if (config.isKeyguardEnabled()) {
            KeyguardStateCollector keyC = new KeyguardStateCollector(this.context);
            keyC.collect();
        }
        if (config.isDisplayEnabled()) {
            DisplayCollector dspC = new DisplayCollector(this.context);
            dspC.collect();
        }
        if (config.isBuildInfoEnabled()) {
            BuildInfoCollector biC = new BuildInfoCollector(this.context, config.isBluetoothNameEnabled());
            biC.collectDeviceInfo();
        }
        if (config.isAudioEnabled()) {
            AudioCollector auC = new AudioCollector(this.context);
            auC.collect();
        }
        if (config.isNetworkEnabled()) {
            NetworkInfoCollector nwC = new NetworkInfoCollector(this.context);
            nwC.collect();
        }
        if (config.isEmulatorEnabled()) {
            EmulatorSignals emC = new EmulatorSignals(this.context);
            emC.collect();
        }
        if (config.isMemoryEnabled()) {
            MemoryCollector meC = new MemoryCollector(this.context);
            meC.collect();
        }

        // Must follow every collector and precede buildPayload, which serializes these fields. The
        // fields now refer to the same objects BaseCollector holds.
        this.values = BaseCollector.values;
        this.errors = BaseCollector.errors;

        String data = this.buildPayload();

        // The handler is optional; without one the payload is built and then dropped. The session
        // id and NATIVE source type go alongside the payload, with "{}" as the final argument.
        if(this.config.getSignalHandler()!=null) {
            this.config.getSignalHandler().handle(prefix, url, challenge, SessionInfo.getSessionId(), SessionInfo.SourceType.NATIVE.toString(), data, "{}");
        }
    }
}
