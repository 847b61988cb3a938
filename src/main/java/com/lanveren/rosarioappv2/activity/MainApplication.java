/*
 * Prepares stored preferences and the app language at each process start, before any activity
 * exists. On a first launch without a preferences file it writes defaults. Otherwise it opens the
 * main preferences, runs a one-time re-encryption migration, and then runs the image and counter
 * upgrades. Finally the base context is wrapped with the device's default language when
 * LanguageHelper supports it.
 */
package com.lanveren.rosarioappv2.activity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.prefs.PreferenceStore;
import app.util.AesDecryptor;
import app.util.CipherUtil;
import app.util.LanguageHelper;

import java.util.Locale;

public class MainApplication extends Application {
    // One-time migration: re-encrypts stored values with the new cipher and marks the change.
    private void migrateCryptoPreferences(PreferenceStore preferenceStore) {
        String str;
        // The presence of the flag key alone gates the migration: once it is written, later starts
        // only log its stored value.
        if (preferenceStore.getPrefs().contains("pref_change_type_crypto")) {
            str = "si existe y su valor es: " + PreferenceStore.getInt(preferenceStore.getPrefs(), "pref_change_type_crypto");
        } else {
            Log.e("changeType", "no existe y su valor es: -1");
            // Each value is read and decrypted with the old scheme before anything is rewritten. A
            // null result skips that key and leaves its stored value unchanged.
            String str2 = AesDecryptor.decrypt(PreferenceStore.getString(preferenceStore.getPrefs(), "pref_key_cvn"));
            String str3 = AesDecryptor.decrypt(PreferenceStore.getString(preferenceStore.getPrefs(), "pref_key_theme_image"));
            String str4 = AesDecryptor.decrypt(PreferenceStore.getString(preferenceStore.getPrefs(), "pref_key_theme_counter"));
            String str5 = AesDecryptor.decrypt(preferenceStore.getImagesData());
            String str6 = AesDecryptor.decrypt(preferenceStore.getCountersData());
            if (str2 != null) {
                PreferenceStore.putString(preferenceStore.getPrefs(), "pref_key_cvn", CipherUtil.encrypt(str2, "PLACEHOLDERKEY16"));
            }
            if (str3 != null) {
                PreferenceStore.putString(preferenceStore.getPrefs(), "pref_key_theme_image", CipherUtil.encrypt(str3, "PLACEHOLDERKEY16"));
            }
            if (str4 != null) {
                PreferenceStore.putString(preferenceStore.getPrefs(), "pref_key_theme_counter", CipherUtil.encrypt(str4, "PLACEHOLDERKEY16"));
            }
            if (str5 != null) {
                PreferenceStore.putString(preferenceStore.getPrefs(), "pref_key_images_coins", CipherUtil.encrypt(str5, "PLACEHOLDERKEY16"));
            }
            if (str6 != null) {
                PreferenceStore.putString(preferenceStore.getPrefs(), "pref_key_counters_coins", CipherUtil.encrypt(str6, "PLACEHOLDERKEY16"));
            }
            // The flag is written even when every value was null, so the migration never retries.
            PreferenceStore.putInt(preferenceStore.getPrefs(), "pref_change_type_crypto", 1);
            str = "Los valores fueron cambiados";
        }
        Log.e("changeType", str);
    }

    @Override
    protected void attachBaseContext(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        if (!preferenceStore.hasPrefsFile()) {
            preferenceStore.resetDefaults();
        } else {
            preferenceStore.openMainPrefs();
            // Migration comes before the image and counter upgrades, so any rewritten values are
            // in place when those upgrades run.
            migrateCryptoPreferences(preferenceStore);
            preferenceStore.upgradeImages();
            preferenceStore.upgradeCounters();
        }
        super.attachBaseContext(LanguageHelper.applyLanguageIfSupported(context, Locale.getDefault().getLanguage()));
    }
}
