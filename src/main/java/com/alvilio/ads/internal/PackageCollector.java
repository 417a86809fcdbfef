package com.alvilio.ads.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;

/**
 * A collection of installed packages
 */

public class PackageCollector extends BaseCollector {

    private final Context context;
    private final boolean includeSystem;

    /**
     * includeSystem decides whether system packages are listed too, or only user-installed ones
     * (including updated system apps).
     */
    public PackageCollector(Context c, boolean includeSystem) {
        context = c;
        this.includeSystem = includeSystem;
    }

    /**
     * Reports the package names visible to the app (from R on, package visibility rules limit
     * them) and their count. A failing package manager call is "error" for both.
     */
    public void collect() {
        try {
            JSONArray names = new JSONArray();
            for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
                ApplicationInfo ai = p.applicationInfo;
                boolean system = ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
                if (includeSystem || !system) {
                    names.put(p.packageName);
                }
            }
            report("installed_packages", names, true);
            report("installed_packages_count", names.length(), true);
        } catch (RuntimeException e) {
            report("installed_packages", "error", false);
            report("installed_packages_count", "error", false);
        }
    }
}
