/*
 * Reads SIM, operator and phone details from the TelephonyManager and hands each one to report. A
 * true third argument files the value under that name, and false files the text as that name's
 * error, as CollectorsTest checks. The constructor fetches the manager once. collect always
 * reports eight base names, then adds the network pair and the extra pair only when their flags
 * were set. Checks on sdkVersion and READ_PHONE_STATE report "unknown" or "no_permission" instead
 * of calling APIs the device can't serve.
 */
package com.alvilio.ads.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * A collection of SIM and network operator info
 */

public class TelephonyCollector extends BaseCollector {

    private final Context context;
    private final TelephonyManager telephonyManager;
    private final boolean network;
    private final boolean extra;

    /**
     * network adds network_type and network_roaming; extra adds sim_carrier_id and phone_count.
     */
    public TelephonyCollector(Context c, boolean network, boolean extra) {
        context = c;
        // Null when the context has no telephony service; collect then reports only the sim_state
        // error.
        telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        this.network = network;
        this.extra = extra;
    }

    /**
     * Without a TelephonyManager, only sim_state is reported, as "error".
     */
    @SuppressLint("MissingPermission")
    public void collect() {

        TelephonyManager tm = telephonyManager;
        if (tm == null) {
            report("sim_state", "error", false);
            return;
        }

        // getSimState and getPhoneType give int constants; the other six calls give strings.
        report("sim_state", tm.getSimState(), true);
        report("sim_operator", tm.getSimOperator(), true);
        report("sim_operator_name", tm.getSimOperatorName(), true);
        report("sim_country_iso", tm.getSimCountryIso(), true);
        report("network_operator", tm.getNetworkOperator(), true);
        report("network_operator_name", tm.getNetworkOperatorName(), true);
        report("network_country_iso", tm.getNetworkCountryIso(), true);
        report("phone_type", tm.getPhoneType(), true);

        if (network) {

            // The data network type, TelephonyManager.NETWORK_TYPE_*.
            if (sdkVersion < Build.VERSION_CODES.N) {
                // getDataNetworkType exists from API 24 (N), so older devices get "unknown"; with
                // READ_PHONE_STATE denied the name gets "no_permission" instead.
                report("network_type", "unknown", false);
            } else if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                report("network_type", "no_permission", false);
            } else {
                report("network_type", tm.getDataNetworkType(), true);
            }

            report("network_roaming", tm.isNetworkRoaming(), true);
        }

        if (extra) {

            if (sdkVersion >= Build.VERSION_CODES.P) {
                report("sim_carrier_id", tm.getSimCarrierId(), true);
            } else {
                report("sim_carrier_id", "unknown", false);
            }

            if (sdkVersion >= Build.VERSION_CODES.M) {
                report("phone_count", tm.getPhoneCount(), true);
            } else {
                report("phone_count", "unknown", false);
            }
        }
    }
}
