/*
 * Reads the size and density of the default display.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * A fresh copy of the default display's metrics.
     */
    public static DisplayMetrics getMetrics(Context context) {
        // getMetrics fills this new object in place, so the caller owns it and later display
        // changes do not alter it.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
