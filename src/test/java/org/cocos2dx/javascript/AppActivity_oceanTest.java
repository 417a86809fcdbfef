/*
 * Launches AppActivity_ocean under Robolectric before each test and checks what it sends back to
 * the game, which are the scripts logged under evalString. It also checks its log tags, stdout,
 * views and toasts. Static entry points such as LoadBannerAd, GooglePLayPay and XiaoMiPay act on
 * the current activity, so each test calls one, idles the main looper, then reads the answers.
 * Output is captured from before launch and restored after each test, and the interstitial poll,
 * which keeps running across tests, is filtered out of answers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of AppActivity_ocean (JOBS.md items 1 to 10), each through a launched activity. Its answers to the
 * game are the scripts handed to Cocos2dxJavascriptJavaBridge.evalString, whose stand-in logs them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivity_oceanTest {

    /**
     * The script the interstitial poll sends, JavaCallBack("loadedInterstitialAds").
     */
    private static final String POLL_ANSWER = call("loadedInterstitialAds");

    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private ActivityController<AppActivity_ocean> controller;

    @Before
    public void launch() {
        // Capture starts before setup, so prints made during launch, such as banner loads and
        // billing messages, are kept; autoflush makes them readable at once.
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        // setup runs create, start and resume, so each test begins with a resumed activity.
        controller = Robolectric.buildActivity(AppActivity_ocean.class).setup();
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
        System.setErr(stderr);
    }

    /**
     * Wraps a name the way the activity answers the game: call("noAds") gives
     * JavaCallBack("noAds").
     */
    private static String call(String name) {
        return "JavaCallBack(\"" + name + "\")";
    }

    private static List<String> logs(String tag) {
        // The messages logged under the tag in this test, oldest first.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The answers so far once the main looper is idle, less the interstitial poll's: each launch's poll
     * (a Timer that stops only at destroy) goes on in later tests and polls whichever activity is current.
     */
    private static List<String> answers() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs the tasks the calls posted to the main looper, so their answers are
        // logged.
        return logs("evalString").stream().filter(a -> !a.equals(POLL_ANSWER)).collect(Collectors.toList());
    }

    private String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    private int bannerLoads() {
        // Counts "+onAdLoaded" in the captured output; the -1 limit keeps trailing empty parts, so
        // two occurrences split into three pieces and give 2.
        return printed().split("\\+onAdLoaded", -1).length - 1;
    }

    @Test
    public void launchBuildsTheGameViewAndBannerAndConnectsServices() {
        assertSame(controller.get(), AppActivity_ocean.appActivity);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(AppActivity_ocean.mBannerAdView, content.getChildAt(1));
        FrameLayout.LayoutParams bottom = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, bottom.gravity);
        // One banner load at launch; the two printed billing lines and the OneSignal, Appsee and
        // CAAgent logs show that the services started.
        assertEquals(1, bannerLoads());
        assertTrue(printed().contains("链接上google play"));
        assertTrue(printed().contains("google play 查询物品：：：：0"));
        assertTrue(logs("OneSignal").contains("init"));
        assertEquals(List.of("start"), logs("Appsee"));
        assertEquals(List.of("enableDebug false"), logs("CAAgent"));
    }

    @Test
    public void lifecycleReachesIronSourceAndDestroyReachesTheRewardedVideo() {
        controller.pause().resume().pause().stop().destroy();
        // The resume from setup, plus two pauses and one more resume, gives these four IronSource
        // calls.
        assertEquals(List.of("onResume", "onPause", "onResume", "onPause"), logs("IronSource"));
        assertEquals(List.of("enableDebug false"), logs("CAAgent")); // never inited
        // After destroy, loading the rewarded video sends the game nothing.
        AppActivity_ocean.LoadRewardVideoAd();
        assertEquals(List.of(), answers());
    }

    @Test
    public void launchThatIsNotTheTaskRootGoesThroughItsLifecycle() throws Exception {
        Field rewarded = AppActivity_ocean.class.getDeclaredField("mRewardedVideoAd");
        rewarded.setAccessible(true);
        // Clears the static field, so the second launch finds no rewarded video.
        rewarded.set(null, null); // as on the app's first launch
        ActivityController<AppActivity_ocean> notRoot = Robolectric.buildActivity(AppActivity_ocean.class);
        shadowOf(notRoot.get()).setIsTaskRoot(false);
        notRoot.setup().pause().stop().destroy();
        // The resume from the @Before launch, then the second activity's resume and pause; its
        // stop and destroy add no IronSource call.
        assertEquals(List.of("onResume", "onResume", "onPause"), logs("IronSource"));
    }

    @Test
    public void initAdmobAnswersTheRemoteConfigAndLoadsTheAds() {
        // initAdmob answers the config first and then a loaded rewarded video; it also shows the
        // banner and loads it again.
        AppActivity_ocean.initAdmob();
        // The nine defaults of res/xml/firebase_config.xml, in order.
        assertEquals(List.of("FireBaseConfig(\"1*1*1*0*1*0*0*1*1\")", call("onRewardedVideoAdLoaded")), answers());
        assertEquals(View.VISIBLE, AppActivity_ocean.mBannerAdView.getVisibility());
        assertEquals(2, bannerLoads());
    }

    @Test
    public void bannerLoadsHidesAndShowsAgain() {
        // LoadBannerAd adds a second load; hiding sets GONE, and showing sets VISIBLE and loads a
        // third time.
        AppActivity_ocean.LoadBannerAd();
        answers();
        assertEquals(2, bannerLoads());
        AppActivity_ocean.HideBannerAd();
        answers();
        assertEquals(View.GONE, AppActivity_ocean.mBannerAdView.getVisibility());
        AppActivity_ocean.ShowBannerAd();
        answers();
        assertEquals(View.VISIBLE, AppActivity_ocean.mBannerAdView.getVisibility());
        assertEquals(3, bannerLoads());
    }

    @Test
    public void interstitialAnswersLoadedShowsOnceThenAnswersNoInterstitialAds() {
        // Two loads, each followed by idling; once an interstitial has loaded, the raw log holds
        // the poll's answer.
        AppActivity_ocean.LoadInterstitialAd();
        answers();
        AppActivity_ocean.LoadInterstitialAd();
        answers();
        assertTrue(logs("evalString").contains(POLL_ANSWER));
        AppActivity_ocean.ShowInterstitialAd(); // shows and spends it, and asks for the next
        AppActivity_ocean.ShowInterstitialAd(); // before the next has loaded
        // The first show spends the loaded ad and answers nothing; the second, before a reload,
        // answers noInterstitialAds.
        assertEquals(List.of(call("noInterstitialAds")), answers());
    }

    @Test
    public void rewardedVideoAnswersNoAdsThenPlaysThroughAndReloads() {
        // Showing before any load answers noAds; after a load, the show plays through open, reward
        // and close, and ends with two loaded answers.
        AppActivity_ocean.ShowRewardVideoAds();
        AppActivity_ocean.LoadRewardVideoAd();
        answers();
        AppActivity_ocean.ShowRewardVideoAds();
        List<String> expected = List.of("noAds", "onRewardedVideoAdLoaded", "onRewardedVideoAdOpened", "onRewarded",
                "onRewardedVideoAdClosed", "onRewardedVideoAdLoaded", "onRewardedVideoAdLoaded");
        assertEquals(expected.stream().map(AppActivity_oceanTest::call).collect(Collectors.toList()), answers());
    }

    private static List<String> pay(int nextResponse, List<Purchase> purchases) {
        // Sets what billing returns for the next purchase, then buys and collects the answers.
        BillingClient.setNextResponse(nextResponse, purchases);
        AppActivity_ocean.GooglePLayPay();
        return answers();
    }

    @Test
    public void purchaseSucceeds() {
        // OK with one purchase answers success; cancel and already owned answer with their own
        // scripts below.
        assertEquals(List.of(call("onGooglePlayPaySuccess")), pay(BillingResponse.OK, List.of(new Purchase())));
    }

    @Test
    public void purchaseCanceled() {
        assertEquals(List.of(call("onGooglePlayPayCancel")), pay(BillingResponse.USER_CANCELED, null));
    }

    @Test
    public void purchaseAlreadyOwned() {
        assertEquals(List.of(call("onGooglePlayPayOwend")), pay(BillingResponse.ITEM_ALREADY_OWNED, null));
    }

    @Test
    public void purchaseOfAProductBillingDoesNotKnowFailsWithAToast() {
        // With no response set, billing returns ITEM_UNAVAILABLE: the game gets the fail answer
        // and a toast shows the code.
        AppActivity_ocean.GooglePLayPay();
        assertEquals(List.of(call("onGooglePlayPayFail")), answers());
        assertEquals("Failed Code： " + BillingResponse.ITEM_UNAVAILABLE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseBeforeBillingHasConnectedAnswersError() {
        // create() runs no posted task, so this launch's billing client is still connecting (-1 to come).
        Robolectric.buildActivity(AppActivity_ocean.class).create();
        // The pay call meets billing that has not finished connecting, so it answers error.
        AppActivity_ocean.GooglePLayPay();
        assertEquals(List.of(call("onGooglePlayPayError")), answers());
    }

    @Test
    public void xiaoMiPayPrintsTheCode() {
        AppActivity_ocean.XiaoMiPay("{\"code\":200}");
        // The code field is printed after "code::" and the raw text after "val::".
        assertTrue(printed().contains("-----------------code::200"));
        assertTrue(printed().contains("===================val::{\"code\":200}"));
    }

    @Test
    public void xiaoMiPayCatchesBadJson() {
        AppActivity_ocean.XiaoMiPay("not json");
        // Bad JSON prints the exception and no code line, but the raw text is still printed.
        assertTrue(printed().contains("org.json.JSONException"));
        assertFalse(printed().contains("code::"));
        assertTrue(printed().contains("===================val::not json"));
    }

    @Test
    public void faceBookEventsReachTheLogger() {
        AppActivity_ocean.FaceBookEvent("level_up");
        AppActivity_ocean.FaceBookEventValue("win", "3");
        // The value argument goes into a Bundle under the key value.
        assertEquals(List.of("logEvent level_up", "logEvent win Bundle[{value=3}]"), logs("AppEventsLogger"));
    }

    @Test
    public void fireBaseSetsAUserPropertyAndLogsAnEvent() {
        AppActivity_ocean.fireBaseEvent("vip", "1");
        AppActivity_ocean.fireBaseLogEvent("score", "9");
        // The event's log line carries the user property set just before it.
        assertEquals(List.of("setUserProperty vip=1", "logEvent score Bundle[{value=9}] user properties {vip=1}"),
                logs("FirebaseAnalytics"));
    }
}
