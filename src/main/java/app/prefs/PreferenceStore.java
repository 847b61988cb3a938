/*
 * Wraps Android SharedPreferences for two files, a main settings file and a second backup file. It
 * also keeps two encrypted JSON lists: 11 entries under "pref_key_counters_coins" and 25 under
 * "pref_key_images_coins". Callers pick a file with openMainPrefs or openBackupPrefs, and the
 * instance methods that read or write then use that choice. resetDefaults writes every default
 * plus fresh lists. updateCounter and updateImage rewrite one entry by decrypting, editing and
 * encrypting again. upgradeCounters and upgradeImages pad shorter stored lists to the current
 * length.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.util.CipherUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore implements Serializable {
    /**
     * Null until openMainPrefs or openBackupPrefs runs. Whichever was called last decides which
     * file every later read and write in this instance uses.
     */
    private SharedPreferences prefs;
    /**
     * The same key goes to every encrypt and decrypt call here, so lists written by resetDefaults
     * and the update methods are read back with it.
     */
    private String cipherKey = "PLACEHOLDERKEY16";
    private Context context;
    private String prefsFilePath;

    /**
     * Only builds the expected file path; it opens no preferences, so prefs stays null.
     */
    public PreferenceStore(Context context) {
        this.context = context;
        // Takes the parent of the app's files directory and appends shared_prefs, the folder where
        // Android keeps preference XML files. The file name matches the one openMainPrefs opens,
        // plus .xml.
        String sharedPrefsDirPath = context.getFilesDir().getParentFile().getPath() + "/shared_prefs/";
        prefsFilePath = sharedPrefsDirPath + "com.example.rosarioappv2_preferences.xml";
    }

    /**
     * Each put helper makes its own editor and calls apply, which updates memory at once and
     * writes to disk in the background. Several helper calls in a row are therefore separate
     * writes.
     */
    public final static void putInt(SharedPreferences p, String key, int value) {
        SharedPreferences.Editor editor = p.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public final static void putLong (SharedPreferences p, String key, long value) {
        SharedPreferences.Editor editor = p.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public final static void putString(SharedPreferences p, String key, String value) {
        SharedPreferences.Editor editor = p.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public final static void putBoolean (SharedPreferences p, String key, boolean value) {
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as false.
     */
    public final static boolean getBoolean(SharedPreferences p, String key) {
        return p.getBoolean(key, false);
    }

    /**
     * A missing key reads as 1, not 0, so an unwritten pref_key_selected_mystery gives set 1 in
     * Mystery.
     */
    public final static int getInt(SharedPreferences p, String key) {
        return p.getInt(key, 1);
    }

    /**
     * A missing key reads as an empty string, which is what getCountersData and getImagesData
     * return before resetDefaults has run.
     */
    public final static String getString(SharedPreferences p, String key) {
        return p.getString(key, "");
    }

    /**
     * Builds one list entry. updateCounter and updateImage overwrite these same three keys, so the
     * names must stay in step.
     */
    private JSONObject buildCounter(int imagePos, boolean status, int value) throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("image_position", imagePos);
        obj.put("status", status);
        obj.put("value", value);

        return obj;
    }
    /**
     * Expects "H:MM AM" or "H:MM PM", the form resetDefaults stores. The value needs a
     * space-separated second part: an empty or one-word value makes timeParts[1] throw
     * ArrayIndexOutOfBoundsException.
     */
    public final static Calendar parseAlarmTime(SharedPreferences p, String prefKey) {
        String valueAlarmTime = p.getString(prefKey, "");
        String []timeParts = valueAlarmTime.split("\\s+");
        String amPmValue = timeParts[1];
        String []hourMinuteParts = timeParts[0].split(":");

        // The % 12 turns 12 into 0, so 12 AM becomes hour 0 and 12 PM becomes 0 + 12 = 12.
        // Example: "3:00 PM" gives 3, then 15; "12:30 AM" gives hour 0 and minute 30.
        int hour = Integer.parseInt(hourMinuteParts[0]) % 12;
        int minutes = Integer.parseInt(hourMinuteParts[1]);

        // The comparison is case-sensitive; any second part other than exactly "PM" counts as AM.
        if (amPmValue.equals("PM")) {
            hour = hour + 12;
        }

        // Keeps today's date from the current time, so the returned moment may already be past;
        // only hour, minute and second are replaced.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /**
     * Wraps the fresh 11-entry list as {"data": [...]} and encrypts it. resetDefaults stores this
     * value, and upgradeCounters decrypts it as the template whose length it compares against.
     */
    private String countersPayload() {
        JSONObject jsonRoot = new JSONObject();
        try {
            jsonRoot.put("data", counterItems());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return CipherUtil.encrypt(jsonRoot.toString(), cipherKey);
    }


    /**
     * Same as countersPayload, but with the 25-entry list from imageItems.
     */
    private String imagesPayload() {
        JSONObject jsonRoot = new JSONObject();
        try {
            jsonRoot.put("data", imageItems());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return CipherUtil.encrypt(jsonRoot.toString(), cipherKey);
    }

    /**
     * Entry index equals image_position, from 0 to 10. Entry 0 starts with status true and value
     * 0; every other entry starts with status false and value 40. updateCounter relies on the
     * index matching the position.
     */
    private JSONArray counterItems() throws JSONException{
        JSONArray jsonArrayData = new JSONArray();

        jsonArrayData.put(buildCounter(0, true, 0));
        jsonArrayData.put(buildCounter(1, false, 40));
        jsonArrayData.put(buildCounter(2, false, 40));
        jsonArrayData.put(buildCounter(3, false, 40));
        jsonArrayData.put(buildCounter(4, false, 40));
        jsonArrayData.put(buildCounter(5, false, 40));
        jsonArrayData.put(buildCounter(6, false, 40));
        jsonArrayData.put(buildCounter(7, false, 40));
        jsonArrayData.put(buildCounter(8, false, 40));
        jsonArrayData.put(buildCounter(9, false, 40));
        jsonArrayData.put(buildCounter(10, false, 40));

        return jsonArrayData;
    }

    /**
     * Holds 25 entries, positions 0 to 24, with the same starting pattern as counterItems;
     * upgradeImages pads older lists up to this length.
     */
    private JSONArray imageItems() throws JSONException {
        JSONArray jsonArrayData = new JSONArray();

        jsonArrayData.put(buildCounter(0, true, 0));
        jsonArrayData.put(buildCounter(1, false, 40));
        jsonArrayData.put(buildCounter(2, false, 40));
        jsonArrayData.put(buildCounter(3, false, 40));
        jsonArrayData.put(buildCounter(4, false, 40));
        jsonArrayData.put(buildCounter(5, false, 40));
        jsonArrayData.put(buildCounter(6, false, 40));
        jsonArrayData.put(buildCounter(7, false, 40));
        jsonArrayData.put(buildCounter(8, false, 40));
        jsonArrayData.put(buildCounter(9, false, 40));
        jsonArrayData.put(buildCounter(10, false, 40));
        jsonArrayData.put(buildCounter(11, false, 40));
        jsonArrayData.put(buildCounter(12, false, 40));
        jsonArrayData.put(buildCounter(13, false, 40));
        jsonArrayData.put(buildCounter(14, false, 40));
        jsonArrayData.put(buildCounter(15, false, 40));
        jsonArrayData.put(buildCounter(16, false, 40));
        jsonArrayData.put(buildCounter(17, false, 40));
        jsonArrayData.put(buildCounter(18, false, 40));
        jsonArrayData.put(buildCounter(19, false, 40));
        jsonArrayData.put(buildCounter(20, false, 40));
        jsonArrayData.put(buildCounter(21, false, 40));
        jsonArrayData.put(buildCounter(22, false, 40));
        jsonArrayData.put(buildCounter(23, false, 40));
        jsonArrayData.put(buildCounter(24, false, 40));

        return jsonArrayData;
    }

    /**
     * Selects the main file. It must come before getPrefs, the get*Data methods and the update and
     * upgrade methods.
     */
    public void openMainPrefs() {
        prefs = context.
                getSharedPreferences(
                        "com.example.rosarioappv2_preferences",
                        Context.MODE_PRIVATE);
    }
    /**
     * Reads and decrypts the stored list from whichever file is open, changes the entry at
     * imagePos in place, and writes the whole list back encrypted. Example: updateCounter(3, true,
     * 12) makes data[3] {"image_position":3,"status":true,"value":12} and leaves the other entries
     * alone.
     */
    public void updateCounter(int imagePos, boolean status, int count) {
        String encryptedData = getCountersData();
        String decryptData = CipherUtil.decrypt(encryptedData, cipherKey);
        try {
            JSONObject jsonRoot = new JSONObject(decryptData);
            JSONArray jsonArrayData = jsonRoot.getJSONArray("data");
            int indexObject = imagePos;
            // The position is used directly as the array index. An imagePos outside the list makes
            // getJSONObject throw JSONException, the catch prints it, and nothing is written.
            jsonArrayData.getJSONObject(indexObject).put("image_position", indexObject);
            jsonArrayData.getJSONObject(indexObject).put("status", status);
            jsonArrayData.getJSONObject(indexObject).put("value", count);

            // All three changes go out in one encrypted string with a single apply, so the entry
            // is written whole.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_counters_coins", CipherUtil.encrypt(jsonRoot.toString(), cipherKey));
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Points prefs at a second file. From then on the counter and image methods read and write
     * that file until openMainPrefs runs again, which resetDefaults also does.
     */
    public void openBackupPrefs() {
        prefs = context.
                getSharedPreferences(
                        "com.example.rosarioappv2_preferences_storage_previous_data",
                        Context.MODE_PRIVATE);
    }

    /**
     * Mirrors updateCounter for the images list; positions 0 to 24 exist after resetDefaults or
     * upgradeImages.
     */
    public void updateImage(int imagePos, boolean status, int count) {
        String encryptedData = getImagesData();
        String decryptData = CipherUtil.decrypt(encryptedData, cipherKey);
        try {
            JSONObject jsonRoot = new JSONObject(decryptData);
            JSONArray jsonArrayData = jsonRoot.getJSONArray("data");
            int indexObject = imagePos;
            jsonArrayData.getJSONObject(indexObject).put("image_position", indexObject);
            jsonArrayData.getJSONObject(indexObject).put("status", status);
            jsonArrayData.getJSONObject(indexObject).put("value", count);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_images_coins", CipherUtil.encrypt(jsonRoot.toString(), cipherKey));
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Checks only that the main file exists on disk, at the path built in the constructor. It
     * needs no open prefs and says nothing about which keys the file holds.
     */
    public final boolean hasPrefsFile() {
        return new File(prefsFilePath).exists();
    }

    /**
     * Returns the stored ciphertext, or an empty string when the key is missing; decrypting is
     * left to the caller.
     */
    public String getCountersData() {
        return PreferenceStore.getString(prefs, "pref_key_counters_coins");
    }

    public String getImagesData() {
        return PreferenceStore.getString(prefs, "pref_key_images_coins");
    }


    /**
     * Null until one of the open methods has run.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Opens the main file itself, so it works on a fresh instance, and writes every default
     * through one editor with a single apply at the end. It replaces the counters and images lists
     * with fresh ones, so any stored entries are lost.
     */
    public void resetDefaults() {
        openMainPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("pref_key_sign_cross", 1);
        editor.putBoolean("pref_key_apostles_creed", true);
        editor.putInt("pref_key_act_contrition", 1);
        editor.putInt("pref_key_prev_rosario", 1);
        editor.putInt("pref_key_aspiration", 2);
        editor.putInt("pref_key_most_pure", 1);
        editor.putInt("pref_key_litany", 2);
        editor.putBoolean("pref_key_automatic_meditations", false);
        editor.putBoolean("pref_key_biblical_mystery_reading", true);
        editor.putBoolean("pref_key_down_amp", false);
        editor.putBoolean("pref_key_blessed_pure", false);
        editor.putBoolean("pref_key_intention_holy_father", true);
        editor.putBoolean("pref_key_magnificat", false);
        editor.putBoolean("pref_key_audio", true);
        editor.putBoolean("pref_key_sound_counter", true);
        editor.putBoolean("pref_key_alarm", false);
        editor.putBoolean("pref_key_audio_start_screen", true);
        // Stored in the "H:MM AM/PM" form that parseAlarmTime reads; this value gives 15:00.
        editor.putString("pref_key_alarm_time", "3:00 PM");
        /* Key secret value es 100 */
        editor.putString("pref_key_cvn", CipherUtil.encrypt("100", cipherKey));
        // Fresh encrypted lists of 25 and 11 entries, built the same way the upgrade methods build
        // their templates.
        editor.putString("pref_key_images_coins", imagesPayload());
        editor.putString("pref_key_counters_coins", countersPayload());
        // Theme values are stored as encrypted strings, not as ints.
        editor.putString("pref_key_theme_image", CipherUtil.encrypt("0", cipherKey));
        editor.putString("pref_key_theme_counter", CipherUtil.encrypt("0", cipherKey));
        /* 0 = dia(hoy);1 = gozosos, 2 = luminoso, 3. dolorosos. 4. glorioso*/
        editor.putInt("pref_key_selected_mystery", 0);
        editor.putBoolean("pref_tour_boarding", false);
        editor.putString("pref_changelog_check", "1.6");
        editor.putBoolean("pref_key_option_play_off", false);
        editor.putInt("pref_key_option_speed_voice", 1);
        editor.putInt("pref_change_type_crypto", 1);

        editor.apply();
    }

    /**
     * Keeps every stored entry and only appends missing ones, so existing status and value survive
     * an upgrade. It writes nothing when the stored list is already at least as long as the
     * template.
     */
    public void upgradeCounters() {
        // Obetener datos encriptados de preferences usuario storage
        String encryptedDataCounters = getCountersData();
        // Generar archivo plantilla del algoritmo
        String encryptedDataTemplateCounters = countersPayload();
        // Desencriptar
        String decryptDataCounters = CipherUtil.decrypt(encryptedDataCounters, cipherKey);
        // Desencriptar plantilla
        String decryptDataTemplateCounters = CipherUtil.decrypt(encryptedDataTemplateCounters, cipherKey);

        try {
            // Instancia de Json para preferences usuario
            JSONObject jsonRootFromPreferences = new JSONObject(decryptDataCounters);
            // Obtener array data de preferences usuario storage
            JSONArray jsonArrayDataFromPreferences = jsonRootFromPreferences.getJSONArray("data");

            // Instancia de json plantilla algoritmo
            JSONObject jsonRootFromAlgo = new JSONObject(decryptDataTemplateCounters);
            // Array data de plantilla algoritmo cifrado para simular estructura
            JSONArray jsonArrayDataFromAlgo = jsonRootFromAlgo.getJSONArray("data");

            // Verificar si los contadores dentro de preferences usuario storage son menos que los
            // de plantilla algoritmo
            if (jsonArrayDataFromPreferences.length() < jsonArrayDataFromAlgo.length()) {
                // The stored array grows during the loop, so the check adds an entry exactly when
                // i equals its current length. Example: 8 stored entries against 11 in the
                // template appends positions 8, 9 and 10, each with status false and value 40.
                for (int i = 0; i < jsonArrayDataFromAlgo.length(); i++) {
                    // Completar solo las posiciones que faltan
                    if (i + 1 > jsonArrayDataFromPreferences.length()) {
                        jsonArrayDataFromPreferences.put(buildCounter(i, false, 40));
                    }
                }

                JSONObject jsonRootNewConfigCounters = new JSONObject();
                jsonRootNewConfigCounters.put("data", jsonArrayDataFromPreferences);
                Log.e("ENC", "data preferences counter: " + jsonRootNewConfigCounters);
                // Writes back to whichever file is open, through putString and apply.
                putString(prefs,
                        "pref_key_counters_coins",
                        CipherUtil.encrypt(jsonRootNewConfigCounters.toString(), cipherKey));
            } else {
                // A stored list longer than the template is also left untouched.
                Log.e("ENC", "No apply update data preferences counters");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same padding as upgradeCounters to the 25-entry images list; for example, a
     * stored list of 20 gains positions 20 to 24.
     */
    public void upgradeImages() {
        // Obetener datos encriptados de preferences usuario storage
        String encryptedDataImages = getImagesData();
        // Generar archivo plantilla del algoritmo
        String encryptedDataTemplateImages = imagesPayload();
        // Desencriptar
        String decryptDataImages = CipherUtil.decrypt(encryptedDataImages, cipherKey);
        // Desencriptar plantilla
        String decryptDataTemplateImages = CipherUtil.decrypt(encryptedDataTemplateImages, cipherKey);

        // A stored value that does not parse throws JSONException here, and the method ends
        // without writing.
        try {
            // Instancia de Json para preferences usuario
            JSONObject jsonRootFromPreferences = new JSONObject(decryptDataImages);
            // Obtener array data de preferences usuario storage
            JSONArray jsonArrayDataFromPreferences = jsonRootFromPreferences.getJSONArray("data");

            // Instancia de json plantilla algoritmo
            JSONObject jsonRootFromAlgo = new JSONObject(decryptDataTemplateImages);
            // Array data de plantilla algoritmo cifrado para simular estructura
            JSONArray jsonArrayDataFromAlgo = jsonRootFromAlgo.getJSONArray("data");

            // Verificar si las imagenes dentro de preferences usuario storage son menos que imagenes
            // de plantilla algoritmo
            if (jsonArrayDataFromPreferences.length() < jsonArrayDataFromAlgo.length()) {
                for (int i = 0; i < jsonArrayDataFromAlgo.length(); i++) {
                    // Completar solo las posiciones que faltan
                    if (i + 1 > jsonArrayDataFromPreferences.length()) {
                        jsonArrayDataFromPreferences.put(buildCounter(i,false, 40));
                    }
                }

                JSONObject jsonRootImages = new JSONObject();
                jsonRootImages.put("data", jsonArrayDataFromPreferences);
                Log.e("ENC", "data preferences images: " + jsonRootImages);
                putString(prefs, "pref_key_images_coins", CipherUtil.encrypt(jsonRootImages.toString(), cipherKey));
            } else {
                Log.e("ENC", "No apply update data preferences images");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
