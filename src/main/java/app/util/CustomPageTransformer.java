/*
 * Fades and shrinks ViewPager pages in proportion to their distance from the centre.
 */
package app.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and shrinks a page as it moves away from the centre.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {

    /**
     * position is 0 for the centred page and -1 or 1 one page away; beyond that the page is
     * hidden.
     */
    @Override
    public void transformPage(View page, float position) {
        float offset = Math.abs(position);
        if (offset >= 1) {
            page.setAlpha(0);
            return;
        }
        // At an offset of 0.5, for example, the page is drawn at 0.925 scale with alpha 0.5; the
        // scale stays above 0.85 until the page is hidden.
        float scale = 1 - offset * 0.15f;
        page.setAlpha(1 - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
