// Stand-in for Google Mobile Ads' RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

/**
 * Q() is called when the ad is closed. S, U, Z, o and p are its other callbacks (which is which
 * is not known); the stand-in never calls them.
 */
public interface RewardedVideoAdListener {
    void Q();

    void S();

    void U();

    void Z();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void o();

    void p();
}
