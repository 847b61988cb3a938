/*
 * Picks bead icons for rosary list rows by asking ThemeItem for the current counter theme's
 * images.
 */
package app.content;

import android.content.Context;

/**
 * Icons for the rows of the rosary list, taken from the chosen counter theme.
 */
public class Palette {

    /**
     * The theme's small bead, for every row but the mystery rows.
     */
    public static int getDefaultBackground(Context context) {
        // Nothing is cached here; every call asks ThemeItem again for a resource id.
        return ThemeItem.getSmallThemeImage(context);
    }

    /**
     * The theme's big bead, for the row that opens each mystery.
     */
    public static int getMysteryBackground(Context context) {
        return ThemeItem.getBigThemeImage(context);
    }
}
