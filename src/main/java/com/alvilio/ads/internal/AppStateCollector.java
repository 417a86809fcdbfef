package com.alvilio.ads.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's own package and install state
 */

public class AppStateCollector extends BaseCollector {

    private final Context context;

    public AppStateCollector(Context c) {
        context = c;
    }

    /**
     * When the package info cannot be read, its four signals are "error"; the installer has its
     * own lookup and error. app_installer is null when no store installed the app (e.g. adb).
     */
    public void collect() {

        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        report("app_package_name", pkg, true);
        report("app_debuggable", (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, true);

        try {
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            report("app_version_name", info.versionName, true);
            report("app_version_code", sdkVersion >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode, true);
            report("app_first_install_time", info.firstInstallTime, true);
            report("app_last_update_time", info.lastUpdateTime, true);
        } catch (PackageManager.NameNotFoundException e) {
            for (String name : new String[] {"app_version_name", "app_version_code", "app_first_install_time", "app_last_update_time"}) {
                report(name, "error", false);
            }
        }

        try {
            report("app_installer", sdkVersion >= Build.VERSION_CODES.R
                    ? pm.getInstallSourceInfo(pkg).getInstallingPackageName()
                    : pm.getInstallerPackageName(pkg), true);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            report("app_installer", "error", false);
        }
    }
}
