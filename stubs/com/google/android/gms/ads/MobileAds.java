// Stand-in for Google Mobile Ads' MobileAds: initialises nothing and hands out one rewarded ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {}

    /**
     * Does nothing, whereas Google Mobile Ads starts its SDK setup here.
     */
    public static void initialize(Context context, String appId) {}

    /** The same instance on every call, so a test can reach the one the app registered with. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
