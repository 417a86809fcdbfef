package com.alvilio.ads.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's last known location
 */

public class LocationCollector extends BaseCollector {

    private final Context context;
    private final LocationManager locationManager;

    public LocationCollector(Context c) {
        context = c;
        locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * last_location is the newest fix among all providers, as {provider, latitude, longitude,
     * accuracy, time}, or null with success true when none has one. It needs fine or coarse
     * location permission.
     */
    @SuppressLint("MissingPermission")
    public void collect() {

        if (!hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            report("last_location", "no_permission", false);
            return;
        }

        if (locationManager == null) {
            report("last_location", "error", false);
            return;
        }

        try {
            Location best = null;
            for (String provider : locationManager.getAllProviders()) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            JSONObject loc = null;
            if (best != null) {
                loc = new JSONObject()
                        .put("provider", best.getProvider())
                        .put("latitude", best.getLatitude())
                        .put("longitude", best.getLongitude())
                        .put("accuracy", best.hasAccuracy() ? best.getAccuracy() : JSONObject.NULL)
                        .put("time", best.getTime());
            }
            report("last_location", loc, true);
        } catch (SecurityException | IllegalArgumentException | JSONException e) {
            report("last_location", "error", false);
        }
    }
}
