/*
 * Stores the chosen app language in preferences and applies it as the process default locale and
 * to a Context's resource configuration. Every apply path ends in setLanguage, which saves the
 * code first. On Android N and later it returns a new configuration context; on older versions it
 * updates the given context's resources in place and returns that context. Callers must use the
 * returned Context for the change to show in the resources they load.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.prefs.PreferenceStore;

import java.util.Locale;

public class LanguageHelper {


    /**
     * Consulted only by applyLanguageIfSupported.
     */
    private static String[] supportedLanguages = new String[]{
            "es",  "en", "it", "pt"
    };

    /**
     * Reads Locale.getDefault, which the apply paths overwrite, so after any apply call this
     * reports the applied language rather than the system one.
     */
    public static String getCurrentLanguage(){
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    public static String getSavedLanguage(Context context){
        return readSavedLanguage(context, Locale.getDefault().getLanguage());
    }

    private static String readSavedLanguage(Context context, String lang) {
        PreferenceStore store = new PreferenceStore(context);
        store.openMainPrefs();
        return store.getPrefs().getString("pref_key_language_app", lang);
    }

    public static Context applySavedLanguage(Context context){
        return setLanguage(context, readSavedLanguage(context, Locale.getDefault().getLanguage()));
    }

    /**
     * A saved value always wins. With nothing saved, the fallback is targetLang when it is in
     * supportedLanguages and es otherwise; for example, target fr gives es and target it gives it.
     * A null targetLang throws NullPointerException at equals.
     */
    public static Context applyLanguageIfSupported(Context context, String targetLang){
        String resultantLang = readSavedLanguage(context, "es");
        for(int i = 0; i<supportedLanguages.length; i++){
            if(targetLang.equals(supportedLanguages[i])){
                resultantLang = readSavedLanguage(context, targetLang);
                break;
            }
        }

        return setLanguage(context, resultantLang);
    }
    private static void saveLanguage(Context context, String lang){
        PreferenceStore store = new PreferenceStore(context);
        store.openMainPrefs();

        SharedPreferences.Editor editor = store.getPrefs().edit();
        editor.putString("pref_key_language_app", lang);
        editor.apply();
    }


    public static Context setLanguage(Context context, String language){
        // The code is saved before it is applied and is not checked, so any string passed in
        // becomes the stored language.
        saveLanguage(context, language);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            context = createConfigContext(context, language);
        }else{
            context = updateResourcesConfig(context, language);
        }

        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigContext(Context context, String language) {
        // new Locale accepts any code, so an unknown code still becomes the process default.
        Locale newLocale = new Locale(language);
        Locale.setDefault(newLocale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(newLocale);

        // The original context keeps its configuration; only the returned context uses the new
        // locale.
        context = context.createConfigurationContext(configuration);
        return context;
    }


    private static Context updateResourcesConfig(Context context, String language){
        Locale newLocale = new Locale(language);
        Locale.setDefault(newLocale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = newLocale;

        // updateConfiguration changes the resources this context already uses, so the same context
        // is returned.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }
}
