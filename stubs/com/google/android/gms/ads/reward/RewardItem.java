// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK): AppActivity_ocean reads
// none of its members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
