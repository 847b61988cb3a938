// Stand-in for Google Mobile Ads' RewardedVideoAd: an ad that never loads and never rewards by itself.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void loadAd(String adUnitId, AdRequest request) {}

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always false, whereas Google Mobile Ads returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing and fires no callbacks, unlike Google Mobile Ads.
     */
    public void show() {}

    public void pause(Context context) {}

    public void resume(Context context) {}

    public void destroy(Context context) {
        listener = null;
    }

    /** Test-only: gives the registered listener a reward of this amount, as a watched ad would. */
    public void rewardForTest(int amount) {
        if (listener != null) {
            listener.onRewarded(() -> amount);
        }
    }
}
