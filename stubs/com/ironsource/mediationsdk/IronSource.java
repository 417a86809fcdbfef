// Stand-in for com.ironsource.mediationsdk.IronSource (ironSource mediation SDK): writes each lifecycle call
// to android.util.Log.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause");
    }
}
