// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics): keeps the user properties
// it is given and writes each one, and each event with the user properties it carries, to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final Map<String, String> userProperties = new TreeMap<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setUserProperty(String name, String value) {
        // A null value is stored as null, while Firebase removes the property in that case.
        userProperties.put(name, value);
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params + " user properties " + userProperties);
    }
}
