// Stand-in for com.onesignal.OneSignal (OneSignal push SDK): writes each call to android.util.Log.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL { NONE, VERBOSE }

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        Log.i(TAG, "startInit");
        return new Builder();
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        Log.i(TAG, "setLogLevel " + logCatLevel + " " + visualLevel);
    }

    public static void setEmail(String email) {
        Log.i(TAG, "setEmail " + email);
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            Log.i(TAG, "inFocusDisplaying " + option);
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            Log.i(TAG, "unsubscribeWhenNotificationsAreDisabled " + set);
            return this;
        }

        public void init() {
            // Only logs; no device is registered for push as the SDK would.
            Log.i(TAG, "init");
        }
    }
}
