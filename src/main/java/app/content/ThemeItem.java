/*
 * Serializable model for one selectable theme with id, name, selected flag and index, plus static
 * helpers that pick the small or big image for the theme stored in preferences. getSmallThemeImage
 * and getBigThemeImage both delegate to loadThemeImage. That method reads a stored string, passes
 * it through CipherUtil.decrypt with a fixed key argument, and parses the result as an int. It
 * then switches on that number to choose an R.drawable constant for the requested size. Every call
 * rereads preferences, so nothing is cached between calls.
 */
package app.content;

import android.content.Context;

import app.prefs.PreferenceStore;
import app.util.CipherUtil;

import com.lanveren.rosarioappv2.R;

import java.io.Serializable;

public class ThemeItem implements Serializable {

    private int id;

    private String name;
    private boolean selected;
    private int index;

    /**
     * These two values only select a branch inside loadThemeImage; they are not preference keys.
     */
    private static String smallKey = "SMALL";
    private static String bigKey = "BIG";

    /**
     * The third argument is never read. id stays 0 and name stays null.
     */
    public ThemeItem(boolean selected, int index, int dummy) {
        this.selected = selected;
        this.index = index;
    }

    public ThemeItem(){

    }

    public ThemeItem(int id, String name, boolean selected, int index){
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.index = index;
    }
    public int getId(){
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName(){
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }


    /**
     * Opens preferences on every call, so it is not free to call repeatedly, for example per frame
     * or per list row.
     */
    public static int getBigThemeImage(Context context) {
        return loadThemeImage(context, bigKey);
    }

    public static int getSmallThemeImage(Context context) {
        return loadThemeImage(context, smallKey);
    }

    private static int loadThemeImage(Context context, String imageKey) {
        PreferenceStore preferences = new PreferenceStore(context);
        preferences.openMainPrefs();

        String theme = PreferenceStore.getString(preferences.getPrefs(), "pref_key_theme_counter");

        // Integer.parseInt throws NumberFormatException when the decrypted text is null or not a
        // number. Nothing here catches it, so an unparsable stored value reaches the caller as an
        // exception rather than a 0 result.
        int result = Integer.parseInt((CipherUtil.decrypt(theme, "PLACEHOLDERKEY16")));

        // Theme numbers 0 to 10 each have a case. Themes 1, 2, 4, 5 and 9 use the same image for
        // both sizes, while the others differ; for example, theme 3 gives perlaaluminio for small
        // and rosa_azul for big.
        switch (result){
            case 0:
                if(imageKey.equals(smallKey)){
                    return  R.drawable.rosablanca_grande;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.rosaroja_grande;
                }
                // The break in each case is reached only when imageKey matches neither key;
                // control then falls to the final return 0.
                break;
            case 1:
                if(imageKey.equals(smallKey)){
                    return  R.drawable.perla2;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.perla2;
                }
                break;
            case 2:
                if(imageKey.equals(smallKey)){
                    return R.drawable.perlamadera;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.perlamadera;
                }
                break;
            case 3:
                if(imageKey.equals(smallKey)){
                    return R.drawable.perlaaluminio;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.rosa_azul;
                }
                break;
            case 4:
                if(imageKey.equals(smallKey)){
                    return R.drawable.perlarojagrande;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.perlarojagrande;
                }
                break;
            case 5:
                if(imageKey.equals(smallKey)){
                    return R.drawable.corazon_grande;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.corazon_grande;
                }
                break;
            case 6:
                if(imageKey.equals(smallKey)){
                    return R.drawable.rosaamarrilla;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.rosaroja_grande;
                }
                break;
            case 7:
                if(imageKey.equals(smallKey)){
                    return R.drawable.pan_ve;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.vino_ve;
                }
                break;
            case 8:
                if(imageKey.equals(smallKey)){
                    return R.drawable.perla_blanca_ne;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.perla_roja_ne;
                }
                break;
            case 9:
                if(imageKey.equals(smallKey)){
                    return R.drawable.flor;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.flor;
                }
                break;
            case 10:
                if(imageKey.equals(smallKey)){
                    return R.drawable.perla_morada;
                }
                else if(imageKey.equals(bigKey)){
                    return R.drawable.rosamorada_grande;
                }
            // Case 10 has no break of its own and runs into default, which only breaks, so the
            // outcome is the same return 0.
            default:
                break;

        }

        // Reached for any theme number outside 0 to 10, giving 0 instead of an image.
        return 0;

    }
}
