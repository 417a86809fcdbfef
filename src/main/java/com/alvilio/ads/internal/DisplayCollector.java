package com.alvilio.ads.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * A collection of display size and density
 */

public class DisplayCollector extends BaseCollector {

    private final Context context;
    private final WindowManager windowManager;

    public DisplayCollector(Context c) {
        context = c;
        windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * display_width and display_height are the full display in pixels (system bars included),
     * which needs JELLY_BEAN_MR1 and a WindowManager, otherwise "unknown" or "error". The density
     * signals come from the resources' metrics.
     */
    @SuppressWarnings("deprecation")
    public void collect() {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        report("display_density_dpi", dm.densityDpi, true);
        report("display_xdpi", (double) dm.xdpi, true);
        report("display_ydpi", (double) dm.ydpi, true);

        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            report("display_width", "unknown", false);
            report("display_height", "unknown", false);
        } else if (windowManager == null) {
            report("display_width", "error", false);
            report("display_height", "error", false);
        } else if (sdkVersion >= Build.VERSION_CODES.R) {
            Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
            report("display_width", bounds.width(), true);
            report("display_height", bounds.height(), true);
        } else {
            DisplayMetrics real = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(real);
            report("display_width", real.widthPixels, true);
            report("display_height", real.heightPixels, true);
        }
    }
}
