// Stand-in for Google Mobile Ads' AdListener: callbacks that do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {}
}
