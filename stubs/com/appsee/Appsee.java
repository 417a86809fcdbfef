// Stand-in for com.appsee.Appsee (Appsee session recording): writes each call to android.util.Log.
package com.appsee;

import android.util.Log;

public class Appsee {

    public static void start() {
        Log.i("Appsee", "start");
    }
}
