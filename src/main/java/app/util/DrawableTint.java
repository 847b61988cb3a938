package app.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTint {


    /**
     * This method provide tint drawable
     *
     * @param drawable This is drawable object
     * @param color    this is color for drawable which you want to set
     */

    public static Drawable tint(Drawable drawable, int color) {
        // Use the returned drawable, which comes from DrawableCompat.wrap and may differ from the
        // argument.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        // SRC_IN keeps the drawable's alpha and replaces its visible color with the tint.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        return drawable;
    }


}
