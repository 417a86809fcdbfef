package com.alvilio.ads.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A collection of the sensors present on the device
 */

public class SensorCollector extends BaseCollector {

    private final SensorManager sensorManager;

    public SensorCollector(Context c) {
        sensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Reports sensors_count and sensors, one {name, vendor, type} per sensor. Without a
     * SensorManager both are "error".
     */
    public void collect() {
        if (sensorManager == null) {
            report("sensors_count", "error", false);
            report("sensors", "error", false);
            return;
        }
        JSONArray sensors = new JSONArray();
        for (Sensor s : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            Map<String, Object> o = new HashMap<>();
            o.put("name", s.getName());
            o.put("vendor", s.getVendor());
            o.put("type", s.getType());
            sensors.put(new JSONObject(o));
        }
        report("sensors_count", sensors.length(), true);
        report("sensors", sensors, true);
    }
}
