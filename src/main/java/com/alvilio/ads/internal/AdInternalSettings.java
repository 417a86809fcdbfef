package com.alvilio.ads.internal;

import android.content.Context;

/** The library's internal settings, kept in its SharedPreferences file. */
public final class AdInternalSettings {
    private static final String PREFS = "alvilio_ads_internal";
    private static final String USE_DATABASE_CACHE = "use_database_cache";

    /** Whether assets are kept in the database cache instead of the memory cache; off unless set. */
    public static boolean useDatabaseCache(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(USE_DATABASE_CACHE, false);
    }
}
