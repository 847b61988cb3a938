// Stand-in for Google Mobile Ads' AdView: a view that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing, so the listener is never called. */
    public void loadAd(AdRequest request) {}

    /**
     * The listener is dropped, while Google Mobile Ads' AdView keeps it.
     */
    public void setAdListener(AdListener listener) {}

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
