/*
 * Starts the game activity under Robolectric, then alternates real sleeps with runs of the main
 * looper, where the stub SDKs post all their callbacks.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test (its name keeps it out of the default test run): launches AppActivity_ocean as the
 * launcher would, lets its main looper run for a few seconds and shows what the app printed and logged.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        // The stubs report each SDK call through android.util.Log, so this puts that output on
        // standard output.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity_ocean.class).setup();
        // Real seconds, so that the activity's interstitial poll (a Timer) fires a few times.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            // 30 rounds of 100 ms come to about three seconds; each idle runs the main-looper
            // tasks that were posted in the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
