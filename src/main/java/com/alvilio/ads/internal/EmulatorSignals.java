/*
 * Probes for signs that the app is running in an emulator or on a desktop host: a shared-folder
 * path, several system properties, the brightness mode, USB state and the CPU architecture of the
 * system C library. collect runs each probe in turn and reports one key per probe. A failed probe
 * becomes "error" with a false flag, so later probes still run. System properties come through
 * readSystemProperty, which reaches android.os.SystemProperties by reflection, and
 * collectSystemProperty decides how each property's text is converted before reporting.
 */
package com.alvilio.ads.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

/**
 * A collection of emulator signals
 */

public class EmulatorSignals extends BaseCollector {

    /**
     * Used for the settings content resolver and for reading the sticky USB broadcast.
     */
    private final Context context;

    public EmulatorSignals(Context c) {
        context = c;
    }

    /**
     * Calls the static get(String) method by reflection; passing the class as the receiver works
     * because invoke ignores the receiver for static methods. Returns "" when the call throws or
     * yields null. ClassNotFoundException is not caught here and propagates to
     * collectSystemProperty, which reports it as "error".
     */
    @SuppressLint("CatchGeneralException")
    private static String readSystemProperty(String property) throws ClassNotFoundException {
        String result = "";
        Class<?> systemProperties = Class.forName("android.os.SystemProperties");
        if(systemProperties!=null) {
            try {
                Method get = systemProperties.getMethod("get", String.class);
                Object res = get!=null?get.invoke(systemProperties, property):null;
                result = res!=null?(String)res:"";
            } catch (Exception e) {
                Log.e(BaseCollector.logTag, "Error getting System Property", e);
            }
        }
        return result;
    }

    @SuppressLint("CatchGeneralException")
    private void collectSystemProperty(String name, String pName) {
        try {
            // The key name picks the conversion. lte_on_cdma is parsed as an int, with empty text
            // mapped to -1: "" gives -1, "1" gives 1, and "abc" throws NumberFormatException,
            // reported as "error". qemu_properties is true only for exactly "1". Every other
            // property is reported as raw text.
            if(name.equals("lte_on_cdma")) {
                String res = readSystemProperty(pName);
                report(name, res.length()==0 ? -1 : Integer.valueOf(res), true);
            }
            else if(name.equals("qemu_properties")) {
                report(name, readSystemProperty(pName).equals("1"), true);
            }
            else {
                report(name, readSystemProperty(pName), true);
            }
        }
        catch (Exception e) {
            report(name, "error", false);
        }
    }

    public void collect() {

        // emulator_bst_shared_folder
        try {
            String folder = new StringBuilder()
                    .append("/storage")
                    .append(File.separatorChar)
                    .append("sdcard")
                    .append(File.separatorChar)
                    .append("windows")
                    .append(File.separatorChar)
                    .append("BstSharedFolder")
                    .toString();
            String folder2 = new StringBuilder()
                    .append(Environment.getExternalStorageDirectory().toString())
                    .append(File.separatorChar)
                    .append("windows")
                    .append(File.separatorChar)
                    .append("BstSharedFolder")
                    .toString();
            // If the fixed path exists, true is reported. Otherwise the external-storage path is
            // checked, but only when it differs from the fixed path ignoring case. When the two
            // are equal and the folder is missing, nothing is reported for this key.
            if(!(new File(folder).exists())) {
                if(!folder.equalsIgnoreCase(folder2)) {
                    report("emulator_bst_shared_folder", new File(folder2).exists(), true);
                }
            }
            else {
                report("emulator_bst_shared_folder", true, true);
            }
        }
        catch (Exception e) {
            report("emulator_bst_shared_folder", "error", false);
        }

        // client_id_base
        collectSystemProperty("client_id_base", "ro.com.google.clientidbase");

        // board_platform
        collectSystemProperty("board_platform", "ro.board.platform");

        // build_characteristics
        collectSystemProperty("build_characteristics", "ro.build.characteristics");

        // lte_on_cdma
        collectSystemProperty("lte_on_cdma", "telephony.lteOnCdmaDevice");

        // qemu_properties
        collectSystemProperty("qemu_properties", "ro.kernel.qemu");

        // current_auto_brightness
        try {
            // This getInt has no default, so a missing brightness-mode setting throws and is
            // reported as "error".
            report("current_auto_brightness", Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE), true);
        }
        catch (Exception e) {
            report("current_auto_brightness", "error", false);
        }

        // usb_connected
        Intent intent = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        // registerReceiver with a null receiver registers nothing and only returns the last sticky
        // broadcast for the action, or null if there is none. getBoolean yields false when the
        // "connected" extra is absent.
        Bundle bundle = intent!=null?intent.getExtras():null;
        if(bundle!=null) {
            report("usb_connected", bundle.getBoolean("connected"), true);
        }
        else {
            report("usb_connected", "error", false);
        }

        // computer_architecture
        File libc = new File(Environment.getRootDirectory(), "lib/libc.so");
        // Looks for lib/libc.so under the system root, then lib/libc64.so. If neither exists, the
        // method returns without reporting computer_architecture; this is the last probe, so
        // nothing else is skipped.
        if(!libc.exists()) {
            libc = new File(Environment.getRootDirectory(), "lib/libc64.so");
            if (!libc.exists()) {
                return;
            }
        }

        try {
            // This is the offset of the e_machine field in the ELF header
            int value;

            RandomAccessFile fd = new RandomAccessFile(libc, "r");
            fd.seek(0x12);
            byte[] bytes = new byte[2];
            fd.readFully(bytes);
            // The two bytes form a little-endian 16-bit value, low byte first: {0x3E, 0x00} gives
            // 62 and {0x03, 0x00} gives 3. Masking with 0xff keeps bytes above 0x7F from
            // sign-extending.
            value = (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8);
            fd.close();

            // EM_386 or EM_X86_64
            if(value==3 || value==62)
                report("computer_architecture", 1, true);
            else
                report("computer_architecture", 0, true);
        }
        catch (Exception e) {
            report("computer_architecture", "error", false);
        }
    }
}
