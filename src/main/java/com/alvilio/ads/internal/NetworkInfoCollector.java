/*
 * Reports Java system properties for OS and proxy details, the addresses of every up network
 * interface grouped by hardware address, the capabilities of each network, and Wi-Fi state and
 * SSID. collect runs these in order. It delegates the networks list to collectNetworks, and the
 * two Wi-Fi keys to collectWifi, which is called once for state and once for SSID. Permission
 * checks use the inherited hasPermission. A missing permission, manager or API level is reported
 * under the same key as a placeholder with a false flag.
 */
package com.alvilio.ads.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A collection of network/System info signals
 */

public class NetworkInfoCollector extends BaseCollector {

    private final Context context;
    /**
     * Taken from the application context; it may be null, which collectWifi reports as "error".
     */
    private final WifiManager wifiManager;

    public NetworkInfoCollector(Context c) {
        wifiManager = (WifiManager)c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        context = c;
    }

    /**
     * One method serves two keys: state true writes "wifi_state" and false writes "wifi_ssid". The
     * checks run in order (permission, manager, Wi-Fi enabled, connection info), and the first one
     * that fails decides the placeholder. Missing connection info is reported as the text "null"
     * with a true flag.
     */
    @SuppressLint("MissingPermission")
    private void collectWifi(boolean state) {

        if (!this.hasPermission(this.context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
            report(state ? "wifi_state" : "wifi_ssid", "no_permission", false);
            return;
        }

        if(wifiManager==null) {
            report(state ? "wifi_state" : "wifi_ssid", "error", false);
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            report(state ? "wifi_state" : "wifi_ssid",  "unknown", false);
            return;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            report(state ? "wifi_state" : "wifi_ssid",  "null", true);
            return;
        }

        // Maps the supplicant state to a NetworkInfo.DetailedState; a null result is reported as
        // "error" for either key.
        NetworkInfo.DetailedState detailed = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());

        if(detailed==null) {
            report(state ? "wifi_state" : "wifi_ssid",  "error", false);
        }
        else if(state) {
            report("wifi_state", detailed.toString(), true);
        }
        else {

            // The SSID is read only while connected or obtaining an IP address; any other state
            // gives "unknown".
            if (detailed == NetworkInfo.DetailedState.CONNECTED || detailed == NetworkInfo.DetailedState.OBTAINING_IPADDR) {

                String ssid = wifiInfo.getSSID();

                if(ssid!=null) {
                    // Strips one leading and one trailing double quote, so "HomeNet" in quotes
                    // becomes HomeNet; an SSID without quotes is left unchanged.
                    ssid = ssid.replaceAll("(^\")|(\"$)", "");
                }

                report("wifi_ssid", ssid, true);
            } else {
                report("wifi_ssid", "unknown", false);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void collectNetworks() {

        // getAllNetworks and NetworkCapabilities need LOLLIPOP, API 21.
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            report("networks", "unknown", false);
            return;
        }

        if (!this.hasPermission(this.context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            report("networks",  "no_permission", false);
            return;
        }

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            report("networks", "error", false);
            return;
        }

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {

            Network[] nets;
            nets = cm.getAllNetworks();
            JSONObject nObj;
            JSONArray nArr = new JSONArray();

            // Builds one JSON object per network that has capabilities. A network with null
            // capabilities is reported as "unknown", and a failure while building an entry as
            // "error", each in its own false-flagged report. These come before the final
            // true-flagged report of the array, so "networks" can be reported several times in one
            // run.
            for (Network n : nets) {
                nObj = new JSONObject();

                NetworkCapabilities nc = cm.getNetworkCapabilities(n);

                String err = "unknown";

                if (nc != null) {
                    try {
                        nObj.put("network_capabilities_info", nc.toString());
                        nObj.put("network_capabilities_internet", nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                        nObj.put("network_capabilities_not_vpn", nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN));

                        int transportType = -1;

                        // The first matching transport wins in this order, so a network with both
                        // Wi-Fi and VPN transports gets 1. The type stays -1 when nothing matches,
                        // and Wi-Fi Aware (5) counts only on O and later.
                        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            transportType = 0;
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            transportType = 1;
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                            transportType = 2;
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            transportType = 3;
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            transportType = 4;
                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) && sdkVersion >= Build.VERSION_CODES.O) {
                            transportType = 5;
                        }

                        nObj.put("network_transport_type", transportType);

                        nArr.put(nObj);
                        // continue skips the per-network error report below, so only failed
                        // entries reach it.
                        continue;

                    } catch (JSONException|NullPointerException e) {
                        err = "error";
                    }
                }

                report("networks", err, false);
            }

            report("networks", nArr, true);
        }
    }

    /**
     * System.getProperty returns null for an unset property, and that null is reported as-is with
     * a true flag.
     */
    public void collect() {

        // system_os_architecture, system_os_name, system_os_version

        report("system_os_architecture", System.getProperty("os.arch"), true);
        report("system_os_name", System.getProperty("os.name"), true);
        report("system_os_version", System.getProperty("os.version"), true);

        // http, socks and user agent proxy details

        report("http_user_agent", System.getProperty("http.agent"), true);
        report("http_proxy_host", System.getProperty("http.proxyHost"), true);
        report("http_proxy_port", System.getProperty("http.proxyPort"), true);
        report("http_proxy_user", System.getProperty("http.proxyUser"), true);
        report("http_proxy_non_proxy_host", System.getProperty("http.nonProxyHosts"), true);

        // network_interfaces

        JSONArray outerArray = new JSONArray();
        JSONArray iaArr = new JSONArray();

        // ni_mac holds the current MAC text and starts empty, so an interface without a hardware
        // address seen before any that has one is grouped under "". ni_macLast and ni_virtualLast
        // describe the group being built, and iaArr holds its addresses.
        String ni_mac = "", ni_macLast = null;
        boolean ni_virtualLast = false;

        HashMap<String, JSONArray> macIpHashMap = new HashMap<>();

        try {

            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            if (networkInterfaces != null) {

                while (networkInterfaces.hasMoreElements()) {

                    NetworkInterface networkInterface = networkInterfaces.nextElement();

                    // Interfaces that are down are skipped entirely and do not affect grouping.
                    if (networkInterface != null && networkInterface.isUp()) {

                        // network_mac (without a hardware address the previous mac is kept)

                        byte[] bMac = networkInterface.getHardwareAddress();
                        if (bMac != null) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < bMac.length; i++) {
                                // Each byte becomes two uppercase hex digits, joined by '-', for
                                // example 02-00-00-00-00-00. Formatter treats a negative byte as
                                // unsigned, so 0xAB prints as AB.
                                sb.append(
                                        String.format("%02X%s",
                                                bMac[i],
                                                (i < bMac.length - 1) ? "-" : ""));
                            }
                            ni_mac = sb.toString();
                        }

                        // network_ip

                        // grab inet_addresses from macIpHashMap if we already have that mac
                        if (ni_macLast != null && ni_macLast.equals(ni_mac) && macIpHashMap.containsKey(ni_mac)) {
                            // Only consecutive interfaces merge. Interfaces with MACs X, Y, X give
                            // three entries, because the switch to Y flushes X's group and the
                            // second X starts a new array.
                            iaArr = macIpHashMap.get(ni_mac);
                        }

                        // add current address set and start new address set (if there was a change of mac from previous read)
                        else if (ni_macLast != null && !ni_macLast.equals(ni_mac)) {
                            // Flushes the previous group under the previous MAC and virtual flag
                            // before this interface's addresses are added.
                            JSONObject innerObject = new JSONObject();
                            innerObject.put("inet_addresses", iaArr);
                            innerObject.put("network_mac", ni_macLast);
                            innerObject.put("network_virtual", ni_virtualLast);

                            iaArr = new JSONArray();

                            outerArray.put(innerObject);
                        }

                        // read ip addresses
                        JSONObject ipObject;
                        Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();

                        while (enumInetAddress.hasMoreElements()) {
                            ipObject = new JSONObject();
                            InetAddress inetAddress = enumInetAddress.nextElement();

                            ipObject.put("network_ip", inetAddress.getHostAddress());
                            ipObject.put("network_loopback", inetAddress.isLoopbackAddress());

                            if (iaArr != null) {
                                // add ip entry for this mac
                                iaArr.put(ipObject);
                            }
                        }

                        // The map entry for this MAC always refers to the array being filled, so
                        // the lookup above returns that same array.
                        macIpHashMap.put(ni_mac, iaArr); // keep track of current addresses for this mac

                        ni_macLast = ni_mac; // store last mac used so we can detect when mac changes
                        // A group's virtual flag comes from the last interface in its run; for
                        // example, a physical interface followed by a virtual one with the same
                        // MAC gives network_virtual true.
                        ni_virtualLast = networkInterface.isVirtual();
                    }
                }

                // add final current address set, of the last interface that was up
                if (ni_macLast != null) {
                    JSONObject innerObject = new JSONObject();
                    innerObject.put("inet_addresses", iaArr);
                    innerObject.put("network_mac", ni_macLast);
                    innerObject.put("network_virtual", ni_virtualLast);

                    outerArray.put(innerObject);
                }

                report("network_interfaces", outerArray, true);

            } else {
                // A null enumeration is reported as a null value with a true flag, not as an
                // error.
                report("network_interfaces", null, true);
            }

        } catch (SocketException |JSONException e) {
            // Any SocketException or JSONException discards everything built so far and reports
            // "error" once for the key.
            report("network_interfaces", "error", false);
        }

        // networks

        collectNetworks();

        // socks_proxy_host, socks_proxy_port, socks_proxy_version, socks_proxy_user

        report("socks_proxy_host", System.getProperty("socksProxyHost"), true);
        report("socks_proxy_port", System.getProperty("socksProxyPort"), true);
        report("socks_proxy_version", System.getProperty("socksProxyVersion"), true);
        report("socks_proxy_user", System.getProperty("java.net.socks.username"), true);

        // WiFi

        collectWifi(true);
        // The second call repeats every check to report the SSID.
        collectWifi(false);
    }
}
