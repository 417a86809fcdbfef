/*
 * Hosts the Cocos2d-x JavaScript game and connects it to ad, in-app billing, analytics, remote
 * config and push services. onCreate sets everything up once, on the task-root instance, and
 * stores that instance in the static appActivity. The public static methods use appActivity to
 * move SDK calls onto the UI thread. Results go back to the script on the GL thread as
 * JavaCallBack("...") or FireBaseConfig("..."). A timer polls interstitial state every second,
 * rewarded video events come through the listener methods, purchase results come through
 * onPurchasesUpdated, and useAdtiming set to true turns the AdMob load and show paths off.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsee.Appsee;
import com.cocos.analytics.CAAgent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ironsource.mediationsdk.IronSource;
import com.onesignal.OneSignal;
import com.pool8.billiard.master.balls.R;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The activity is itself the rewarded video listener and the Play Billing purchase listener, since
 * onCreate registers it for both, so ad events and purchase results are delivered to these
 * overrides.
 */
public class AppActivity_ocean extends Cocos2dxActivity implements RewardedVideoAdListener, PurchasesUpdatedListener {


    /**
     * Assigned only by the task-root instance in onCreate. Every static entry point dereferences
     * it, so none of them may run before that point. A later non-root instance leaves it pointing
     * at the first one.
     */
    public static AppActivity_ocean appActivity;
    /**
     * Static and shared by all instances. It is created in onCreate and loaded again after each
     * close, reward or failed load.
     */
    private static RewardedVideoAd mRewardedVideoAd;
    /**
     * Created in onCreate and loaded by the one-second poll, and again by LoadInterstitialAd after
     * each show.
     */
    private static InterstitialAd mInterstitialAd;
    public static FrameLayout.LayoutParams mBannerParams;
    /**
     * Added to the content view once and kept there. Showing and hiding toggle visibility and
     * pause/resume instead of removing the view.
     */
    public static PublisherAdView mBannerAdView;
    public static PublisherAdRequest mBannerAdRequest;
    /**
     * Built with this activity as its purchase listener, so launchBillingFlow results come back to
     * onPurchasesUpdated.
     */
    private static BillingClient mBillingClient;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static AppEventsLogger logger;
    /**
     * Holds the interstitial poll. Only the instance equal to appActivity cancels it, in
     * onDestroy.
     */
    private static Timer mTimer;
    private FirebaseAuth firebaseLogin;
    //app应用ID
    private static final String APPID = "ca-app-pub-0000000000000000~0000000000";
    //视频广告ID
    private static final String AWARDVIDEOID = "ca-app-pub-0000000000000000/0000000001";
    //插屏广告ID
    private static final String INTERSTITIALID = "ca-app-pub-0000000000000000/0000000002";
    //横幅广告ID
    private static final String BANNERID = "ca-app-pub-0000000000000000/0000000003";
    private static final String VUNGLEID = "VUNGLE_PLACEMENT_ID";

    private static final int REQUEST_READ_PHONE_STATE = 1;

    //使用admob广告或者adtiming广告
    public static boolean useAdtiming = false;

    /**
     * super.onCreate sets up the Cocos2dx view through onCreateView. OneSignal then starts for
     * every instance, and everything after the isTaskRoot check runs once per task, so a single
     * instance builds the ad, billing and analytics objects.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OneSignal.Builder oneSignalBuilder = OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true);
        // The first level sends verbose OneSignal output to logcat, and the visual level NONE
        // keeps log dialogs off the screen.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        oneSignalBuilder
                .init();

        OneSignal.setEmail("example@domain.com");


        // A launch that is not the task root stops here. It never overwrites appActivity and never
        // starts a second timer, and its lifecycle hooks work on the static objects the first
        // instance created.
        if (!isTaskRoot()) {
            return;
        }
        // DO OTHER INITIALIZATION BELOW
        appActivity = this;
        Appsee.start();


        //初始化admob
        MobileAds.initialize(appActivity,
                APPID);

        //video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(appActivity);
        // Load, open, close and reward events come back to this activity, and those callbacks
        // drive each reload.
        mRewardedVideoAd.setRewardedVideoAdListener(appActivity);
        //interstitial
        mInterstitialAd = new InterstitialAd(this);
        // Only the unit id is set here; the first load request for this ad comes from the timer
        // poll started further down.
        mInterstitialAd.setAdUnitId(INTERSTITIALID);
        //Request to mediate Vungle
        final Bundle vungleExtras = new VungleExtrasBuilder(new String[]{VUNGLEID, null})
                .build();
        final AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(VungleAdapter.class, vungleExtras)
                .addNetworkExtrasBundle(VungleInterstitialAdapter.class, vungleExtras)
                .build();

        //banner
        mBannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero margin with bottom and horizontal-centre gravity pins the wrap-content banner to
        // the bottom edge over the GL view.
        mBannerParams.bottomMargin = 0;
        mBannerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mBannerAdView = new PublisherAdView(this);
        mBannerAdView.setAdSizes(AdSize.BANNER);
        mBannerAdView.setAdUnitId(BANNERID);
        // Attached before its first load and never removed; HideBannerAd only sets it to GONE.
        addContentView(mBannerAdView, mBannerParams);
        // Every later LoadBannerAd call reuses this same request object.
        mBannerAdRequest = new PublisherAdRequest.Builder().build();
        mBannerAdView.loadAd(mBannerAdRequest);

        // These callbacks only print; no banner event reaches the script side.
        mBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("++++++++++++++++onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("++++++++++++++++onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                System.out.println("++++++++++++++++onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                System.out.println("++++++++++++++++onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                System.out.println("++++++++++++++++onAdClosed");
            }
        });


        //Google Play 内购初始化
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        // The connection result is only printed, and GooglePLayPay does not check it before
        // launching a flow.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    System.out.println("链接上google play：：：：");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("链接 失败  google play：：：：");
            }
        });

        // prof skus, 替换成你自己的产品id
        List skuList = new ArrayList<>();
        // The details returned for these SKUs are only printed, not stored, so the purchase flow
        // in GooglePLayPay does not depend on this query.
        skuList.add("premium_upgrade");
        skuList.add("gas");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // skus 必须是在之前的步骤中已经在Google Play Developer Console中设置好的产品
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode,
                                                     List skuDetailsList) {
                        System.out.println("google play 查询物品：：：：" + responseCode);
                    }
                });
        // Started after mInterstitialAd exists, because every tick dereferences it on the UI
        // thread.
        startInterstitialPoll();
        //FireBase

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Until a fetch is activated, getString returns these in-app defaults from
        // res/xml/firebase_config, including the value printed at the end of fetchRemoteConfig.
        mFirebaseRemoteConfig.setDefaults(R.xml.firebase_config);


        // FaceBookEvent and FaceBookEventValue use this logger, so they depend on onCreate having
        // reached this line.
        logger = AppEventsLogger.newLogger(appActivity);
        // The lifecycle hooks below forward to CAAgent only when CAAgent.isInited() is true.
        CAAgent.enableDebug(false);

    }

    // 每秒检查一次插屏广告是否已加载
    private static void startInterstitialPoll() {
        // With delay 0 and period 1000 ms the first tick fires at once and then every second (t =
        // 0, 1, 2 s…). Timer runs ticks on its own background thread, which is why
        // LoadInterstitialAd posts its work to the UI thread.
        final int delay = 0;
        final int period = 1000;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            public void run() {
                // Each tick either requests an interstitial or, once one is loaded, sends
                // loadedInterstitialAds again. The script therefore gets that callback about once
                // a second while an ad sits ready.
                AppActivity_ocean.LoadInterstitialAd();
            }
        }, delay, period);
    }


    /**
     * FaceBook 事件统计。
     *
     * @param fbEventName
     */
    public static void FaceBookEvent(String fbEventName) {
        System.out.println("-----------------");
        System.out.println("aval-----------------" + fbEventName);
        System.out.println("-----------------");
        // logger stays null until the task-root path of onCreate assigns it, so a call before then
        // throws NullPointerException.
        logger.logEvent(fbEventName);
    }

    /**
     * FaceBook 事件统计。
     *
     * @param fbEventName
     */
    public static void FaceBookEventValue(String fbEventName, String fbEventValue) {
        System.out.println("^^^^^^");
        Bundle parameters = new Bundle();
        parameters.putString("value", fbEventValue);
        // The value goes under the fixed parameter key "value" as a string; fbEventValue is never
        // parsed as a number.
        logger.logEvent(fbEventName, parameters);
        System.out.println("^^^^^^");
    }

    /**
     * Google Play内购
     */
    public static void GooglePLayPay() {
        System.out.println("调用支付：：：：");
        // Launching the billing flow needs the activity on the UI thread, so this static entry
        // point posts it there.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSku("remove_ad")
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                // The outcome arrives later in onPurchasesUpdated, not as a return value here.
                mBillingClient.launchBillingFlow(appActivity, flowParams);
            }
        });
    }

    /**
     * 小米信息验证
     * @param val 返回的信息
     */
    public static void XiaoMiPay(String val){

        try {
            JSONObject jo = new JSONObject(val);
            // getString throws when val is not a JSON object or has no "code" key. The catch
            // prints the trace, and the raw value is still printed afterwards.
            String code = jo.getString("code");

            System.out.println("-----------------code::" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("===================val::" + val);

    }

    /**
     * FireBase  设置用户属性
     */
    public static void fireBaseEvent(String key, String val) {
        // Sets a user property instead of logging an event; fireBaseLogEvent is the event
        // counterpart.
        mFirebaseAnalytics.setUserProperty(key, val);
        System.out.println("===================key::" + key + "====val::" + val);
    }

    /**
     * FireBase  事件统计
     */
    public static void fireBaseLogEvent(String key, String val) {
        // As in FaceBookEventValue, val is sent as a string under the parameter name "value".
        Bundle params = new Bundle();
        params.putString("value", val);
        mFirebaseAnalytics.logEvent(key, params);
        System.out.println("===================key::" + key + "====val::" + val);
    }

    /**
     * On the UI thread it fetches remote config, then loads the banner, the rewarded video and the
     * interstitial, in that order. LoadRewardVideoAd does not post itself, so calling it from here
     * keeps it on the UI thread.
     */
    public static void initAdmob() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                fetchRemoteConfig();
                LoadBannerAd();
                LoadRewardVideoAd();
                LoadInterstitialAd();

            }
        });
    }

    /**
     * Reverses HideBannerAd. It resumes the view, reissues the shared mBannerAdRequest and makes
     * the view VISIBLE again.
     */
    public static void LoadBannerAd() {
        System.out.println("loadbanner-------------an");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerAdView.resume();
                mBannerAdView.loadAd(mBannerAdRequest);
                mBannerAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Posts LoadBannerAd to the UI thread, and LoadBannerAd posts its own work again, so showing
     * takes two queue hops.
     */
    public static void ShowBannerAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadBannerAd();
            }
        });


    }

    /**
     * Pausing the view and setting GONE also removes it from layout space. LoadBannerAd or
     * ShowBannerAd undoes both.
     */
    public static void HideBannerAd() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerAdView.pause();
                mBannerAdView.setVisibility(View.GONE);
            }
        });


    }

    public static void HideBannerAd2() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Any thread may call this, including the timer thread, since all work is posted to the UI
     * thread. With useAdtiming true it does nothing.
     */
    public static void LoadInterstitialAd() {
        System.out.println("=========================");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (useAdtiming == false) {
                    // While no ad is ready, every call issues a fresh load with a new empty
                    // AdRequest.
                    if (mInterstitialAd.isLoaded() == false) {
                        // 广告未加载，开始加载
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    } else {

                        // Script code runs on the GL thread, so the ready signal moves there.
                        // Bridge exceptions are caught and printed instead of leaving the GL
                        // runnable.
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"loadedInterstitialAds\")");
                                } catch (Exception e) {
                                    System.out.println("=========================");
                                    System.out.println(e);
                                    System.out.println("=========================");
                                }

                            }
                        });

                    }

                }


            }
        });

    }


    /**
     * Shows the interstitial only if one is loaded; otherwise the script gets noInterstitialAds.
     * When useAdtiming is true, nothing is shown and nothing is reported.
     */
    public static void ShowInterstitialAd() {


        System.out.println("((((((((((((((((((((((");

        appActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (useAdtiming == false) {
                    if (mInterstitialAd.isLoaded() == true) {
                        mInterstitialAd.show();
                        // Asks for the next ad right after show. The timer keeps polling as well,
                        // so the next ready signal comes from whichever load finishes.
                        LoadInterstitialAd();
                    } else {
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"noInterstitialAds\")");
                            }
                        });


                    }


                }


            }
        });


    }


    /**
     * Unlike its neighbours it does not post to the UI thread. It runs on the caller's thread: the
     * UI runnable in initAdmob and the rewarded video listener callbacks.
     */
    public static void LoadRewardVideoAd() {
        if (useAdtiming == false) {
            mRewardedVideoAd.loadAd(AWARDVIDEOID, new AdRequest.Builder().build());
        }
    }

    /**
     * Returns 0 at once, before the posted runnable checks readiness, so the return value never
     * shows whether an ad played. The script learns the outcome through noAds or the listener
     * callbacks.
     */
    public static int ShowRewardVideoAds() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (useAdtiming == false) {
                    if (mRewardedVideoAd.isLoaded() == true) {
                        mRewardedVideoAd.show();
                    } else {
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"noAds\")");
                            }
                        });
                    }
                }


            }
        });


        return 0;
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        System.out.println("onRewardedVideoAdLoaded++++++++++++++++++++++++++++");

        // Passes readiness to the script as onRewardedVideoAdLoaded on the GL thread.
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onRewardedVideoAdLoaded\")");
            }
        });

    }

    @Override
    public void onRewardedVideoAdOpened() {
        System.out.println("onRewardedVideoAdOpened++++++++++++++++++++++++++++");
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onRewardedVideoAdOpened\")");
            }
        });
    }

    @Override
    public void onRewardedVideoStarted() {
        System.out.println("onRewardedVideoStarted++++++++++++++++++++++++++++");
    }

    @Override
    public void onRewardedVideoAdClosed() {

        // The next video starts loading before the script hears of the close, so another ad can be
        // ready by the next ShowRewardVideoAds.
        LoadRewardVideoAd();

        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                //把这个回调写在这里面,注意这里是Cocos2dxJavascriptJavaBridge.
                Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onRewardedVideoAdClosed\")");
            }
        });
        System.out.println("onRewardedVideoAdClosed++++++++++++++++++++++++++++");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // The amount and type in rewardItem are not passed on; the script learns only that a
        // reward happened, through onRewarded.
        LoadRewardVideoAd();
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onRewarded\")");
            }
        });

        System.out.println("onRewarded++++++++++++++++++++++++++++");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        System.out.println("onRewardedVideoAdLeftApplication++++++++++++++++++++++++++++");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Every failure triggers a new load request, and the script is not told of the failure.
        LoadRewardVideoAd();
        System.out.println("oonRewardedVideoAdFailedToLoad++++++++++++++++++++++++++++" + errorCode);
    }


    @Override
    public void onRewardedVideoCompleted() {
        System.out.println("onRewardedVideoCompleted++++++++++++++++++++++++++++");
    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser arguments are the red, green, blue, alpha, depth and stencil sizes: an
        // RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With useAdtiming false, the rewarded ad and IronSource get the resume. The null check
        // covers a run in which no task-root onCreate has created the rewarded ad.
        if (useAdtiming == false) {
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.resume(this);
            }
            IronSource.onResume(this);
        }

        if (CAAgent.isInited()) {
            CAAgent.onResume(this);
        }
    }

    /**
     * Mirrors onResume with the same checks, forwarding pause instead of resume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (useAdtiming == false) {
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.pause(this);
            }
            IronSource.onPause(this);
        }

        if (CAAgent.isInited()) {
            CAAgent.onPause(this);
        }

    }

    /**
     * Destroys the shared rewarded ad whenever it exists, but only the instance that started the
     * poll timer cancels it.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        // the poll was started by the launch that set appActivity
        if (appActivity == this) {
            mTimer.cancel();
        }

        if (CAAgent.isInited()) {
            CAAgent.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {


        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Each outcome becomes one script callback on the GL thread. OK with a non-null list gives
     * onGooglePlayPaySuccess, USER_CANCELED gives onGooglePlayPayCancel, ITEM_ALREADY_OWNED gives
     * onGooglePlayPayOwend, -1 gives onGooglePlayPayError, and any other code shows a toast and
     * gives onGooglePlayPayFail.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {

        // Built up front for the last branch; for example, code 3 produces the toast text "Failed
        // Code： 3".
        String failMessage = "Failed Code： " + String.valueOf(responseCode);
        // OK with a null purchase list does not count as success. It matches none of the later
        // codes and ends in the last branch, with a toast and onGooglePlayPayFail.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            // 支付成功
            for (Purchase purchase : purchases) {
            }

            // Success is reported once per update, however many purchases the list holds, and no
            // SKU or token reaches the script.
            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    //把这个回调写在这里面,注意这里是Cocos2dxJavascriptJavaBridge.
                    Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onGooglePlayPaySuccess\")");
                }
            });

        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            // 用户取消支付

            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onGooglePlayPayCancel\")");
                }
            });


        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            // 已经购买过

            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onGooglePlayPayOwend\")");
                }
            });


        } else if (responseCode == -1) {

            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    //把这个回调写在这里面,注意这里是Cocos2dxJavascriptJavaBridge.
                    Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onGooglePlayPayError\")");
                }
            });


        } else {
            // 其他支付错误
            Toast.makeText(getApplicationContext(), failMessage, Toast.LENGTH_SHORT).show();

            appActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    //把这个回调写在这里面,注意这里是Cocos2dxJavascriptJavaBridge.
                    Cocos2dxJavascriptJavaBridge.evalString("JavaCallBack(\"onGooglePlayPayFail\")");
                }
            });


        }

    }

    /**
     * Fetches with a cache expiration of 3600 seconds, so a fetch within an hour of the last one
     * may be served from cache. On success it activates the values and sends them all to the
     * script in one string.
     */
    private static void fetchRemoteConfig() {
        // The listener is tied to appActivity, so the Tasks API drops it if that activity stops
        // before the fetch completes.
        mFirebaseRemoteConfig.fetch(3600)
                .addOnCompleteListener(appActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        System.out.println("!!!!!!!!!!!!!!!!!!~" + task.isSuccessful());
                        if (task.isSuccessful()) {

                            // Activation must come before the reads below; otherwise getString
                            // returns the previously active values or the XML defaults.
                            mFirebaseRemoteConfig.activateFetched();
                            System.out.println("~~~~~~~~~~~~~~~~~~" + mFirebaseRemoteConfig.getString("interstitial_start_enabled"));

                            // The read and the bridge call both run on the GL thread, after
                            // activation has finished in this listener.
                            appActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Nine values are joined by "*" in a fixed order, so the
                                    // script reads them by position. If every value is "true", the
                                    // call becomes
                                    // FireBaseConfig("true*true*true*true*true*true*true*true*true").
                                    // Values go in without escaping, so none of them may contain
                                    // "*" or a double quote.
                                    String firebaseConfig =
                                            mFirebaseRemoteConfig.getString("interstitial_start_enabled")
                                            + "*" + mFirebaseRemoteConfig.getString("interstitial_win_enabled")
                                            + "*" + mFirebaseRemoteConfig.getString("interstitial_win_home")
                                            + "*" + mFirebaseRemoteConfig.getString("interstitial_win_refresh")
                                            + "*" + mFirebaseRemoteConfig.getString("interstitial_lose_home")
                                            + "*" + mFirebaseRemoteConfig.getString("interstitial_lose_refresh")
                                            + "*" + mFirebaseRemoteConfig.getString("interstitial_back_home")
                                            + "*" + mFirebaseRemoteConfig.getString("interstitial_enabled")
                                            + "*" + mFirebaseRemoteConfig.getString("banner_enabled");

                                    //把这个回调写在这里面,注意这里是Cocos2dxJavascriptJavaBridge.
                                    Cocos2dxJavascriptJavaBridge.evalString("FireBaseConfig(\"" + firebaseConfig + "\")");

                                    System.out.println("~~~~~~~~~~~~~~~~~~" + firebaseConfig);
                                }
                            });

                        } else {
                            // A failed fetch leaves the active values unchanged and sends nothing
                            // to the script.
                            try {
                                System.out.println("!!!!!!!!!!!!!!!!!!~2" + task.getException());
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                        }

                    }
                });

        // Runs right after the fetch starts, before its listener fires, so it prints the value
        // that was active before this fetch.
        System.out.println("~~~~~~~~~~~~~~~~~~" + mFirebaseRemoteConfig.getString("interstitial_start_enabled"));
    }

}
