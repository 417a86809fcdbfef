// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): only what AppActivity_ocean uses.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new ad is made on each call, unlike the SDK's singleton.
        return new RewardedVideoAd();
    }
}
