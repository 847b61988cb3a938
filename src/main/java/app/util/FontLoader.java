/*
 * Returns one Typeface loaded from the app's assets and cached in a static field for later calls.
 * It falls back to Typeface.DEFAULT when loading throws.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    private static Typeface cachedTypeface;
    public static Typeface loadTypeface(Context context){
        Typeface font = null;
        try{
            if(cachedTypeface == null){
                cachedTypeface = Typeface.createFromAsset(context.getAssets(), FontAsset.FONT.toString());
            }

            font = cachedTypeface;

        }catch (Exception e){
            // A failed load is not cached, so every later call tries the asset again.
            font = Typeface.DEFAULT;
        }

        return font;
    }

    /**
     * FONT's toString supplies the asset path relative to the assets folder.
     */
    public enum FontAsset{
        FONT{
            @Override
            public String toString() {
                return "fonts/merkin.ttf";
            }
        }

    }
}
