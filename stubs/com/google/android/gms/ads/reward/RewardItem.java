// Stand-in for Google Mobile Ads' RewardItem: the reward an ad grants.
package com.google.android.gms.ads.reward;

/**
 * Lacks getType(), which Google Mobile Ads' RewardItem also declares.
 */
public interface RewardItem {
    int getAmount();
}
