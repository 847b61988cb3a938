/*
 * Shows and edits a stored list of entries of one of two kinds, chosen by the "type_activity"
 * extra: "DEFUNCT" entries hold a name, an action and a recording file id, and "SPECIAL_INTENTION"
 * entries hold a text and a file id. The list is kept as a JSON array string in preferences, and
 * each add, edit or remove changes items, that preference and the adapter together. Opening
 * happens in onStart: a storage permission check leads to initList, which loads the adapter and
 * creates two text-to-speech engines. One engine speaks the dialog text aloud and the other writes
 * it to a .wav file under recordingRoot. Saving from the add or edit dialog starts a file
 * synthesis, and the entry is written to the list only in that synthesis's completion callback.
 */
package com.lanveren.rosarioappv2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.content.DefunctItem;
import app.content.NamedPair;
import app.prefs.PreferenceStore;
import app.settings.list.DefunctItemAdapter;
import app.settings.list.SpecialIntentionAdapter;
import app.util.LanguageHelper;
import app.util.TokenGenerator;

import com.lanveren.rosarioappv2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentionOrDefunctActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds "DEFUNCT" or "SPECIAL_INTENTION" from the launching intent; every switch in the class
     * branches on it, and any other value matches no case.
     */
    private String activityType = "";
    private ListView listView;
    /**
     * setupAdapter creates only the adapter that matches activityType, so the other one stays
     * null.
     */
    private DefunctItemAdapter defunctAdapter = null;
    private SpecialIntentionAdapter specialAdapter = null;
    private RelativeLayout container;
    private Button addButton;
    private FloatingActionButton fab;
    private LinearLayout emptyContent;
    /**
     * Parsed copy of the stored list, set by loadItems and replaced by removeDefunct and
     * removeSpecial; index i here is row i of the list view.
     */
    private JSONArray items;
    private PreferenceStore storage;
    @SuppressWarnings("deprecation")
    private TextToSpeech ttsPlayer;
    /**
     * Set only from the player engine's init callback; startSpeaking won't speak until it is true,
     * and releaseTts clears it.
     */
    private boolean ttsReady;
    /**
     * Second engine, used only for synthesizeToFile; its completion callback, saveListener, is
     * what commits an add or an edit.
     */
    private TextToSpeech ttsSynthesizer;

    /**
     * Parameters for the HashMap-based speak and synthesizeToFile calls. The utterance id stored
     * here, "TTSPlugin" or "TTSPluginToSave", is what each listener compares against.
     */
    private HashMap<String, String> playParams = new HashMap<>();
    private HashMap<String, String> saveParams = new HashMap<>();

    /**
     * True from startSpeaking until resetPlayback; togglePlayback uses it to choose between
     * starting and stopping.
     */
    private boolean speaking = false;
    /**
     * The most recent dialog shown, of whichever kind; cancel handlers and onDestroy dismiss it
     * through this field.
     */
    private AlertDialog dialog;
    /**
     * nameInput, intentionInput, playTtsText and playTtsIcon point into the dialog opened last.
     * Each dialog open reassigns them, and the save callback reads them after that dialog has been
     * dismissed.
     */
    private EditText nameInput = null;
    private EditText intentionInput = null;
    private TextView playTtsText = null;
    private ImageView playTtsIcon = null;
    private LinearLayout notListContent = null;
    private ProgressDialog progressDialog =  null;
    /**
     * Holds "ADD" or "EDIT", set when the matching dialog opens; saveListener chooses the commit
     * path from it, and it is null until a dialog has opened.
     */
    private String mode = null;
    /**
     * Row being edited, copied from onItemClick; it is the index into items and into the adapter
     * when the edit is committed.
     */
    private int editPosition = 0;
    /**
     * Base directory for recordings, set in onCreate; each recording sits in its "/recording/d" or
     * "/recording/i" subfolder as the file id plus ".wav".
     */
    private String recordingRoot = "";
    /**
     * File id of the entry being saved: a fresh token in the add dialog, or the entry's existing
     * id in the edit dialog. The add and edit methods read it once the synthesis completes.
     */
    private String fileId = "";
    /**
     * Full path of the .wav an add is writing, so saveListener.onError can delete a partial file;
     * it is cleared after that delete.
     */
    private String pendingFilePath = "";

    //region PARA RELEASE TTS
    private void releaseTts() {
        // resetPlayback stops any utterance and restores the dialog label before the engine shuts
        // down, and clearing ttsReady keeps startSpeaking from using an engine that has been shut
        // down.
        if (ttsPlayer != null) {
            resetPlayback();
            ttsReady = false;
            ttsPlayer.shutdown();
        }
        // The file engine is stopped first, so a synthesis still running is dropped before
        // shutdown.
        if (ttsSynthesizer != null) {
            if (ttsSynthesizer.isSpeaking()) {
                ttsSynthesizer.stop();
            }
            ttsSynthesizer.shutdown();
        }
    }
    //endregion

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language, so resources such as dialog and toast
        // strings resolve in that language from onCreate onward.
        super.attachBaseContext(LanguageHelper.applySavedLanguage(newBase));
    }

    //region CARGAR ELEMENTOS DE LA LISTA
    private ArrayList<DefunctItem> loadDefunctItems() {
        // Builds the DEFUNCT rows from items. Each entry needs "name", "action" and "filename"; an
        // entry missing one throws JSONException and is logged and left out.
        ArrayList<DefunctItem> list = new ArrayList<>();
        for (int i=0; i<items.length(); i++) {
            try {
                JSONObject json = items.getJSONObject(i);
                list.add(new DefunctItem(json.getString("name"), json.getString("action"), json.getString("filename")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Counterpart of loadDefunctItems for SPECIAL_INTENTION. "name" holds the intention text and
     * goes into the pair's first slot, and "filename" goes into the second; onItemClick reads them
     * back in that order.
     */
    private ArrayList<NamedPair> loadSpecialItems() {
        ArrayList<NamedPair> list = new ArrayList<>();
        for (int i=0; i<items.length(); i++) {
            try {
                JSONObject json = items.getJSONObject(i);
                list.add(new NamedPair(json.getString("name"), json.getString("filename")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    //endregion

    //region INIT LIST
    private void initList() {
        // onStart calls this once storage permission is confirmed, so it runs on every start and
        // the list is reloaded from preferences each time.
        Log.e("List", "CARGANDO LISTA");
        // Replaces the placeholder that onStart showed with the list container.
        container.setVisibility(View.VISIBLE);
        notListContent.setVisibility(View.GONE);

        // Both add controls go to onClick, which opens the add dialog.
        fab.setOnClickListener(this);
        addButton.setOnClickListener(this);

        setupAdapter();

        listView.setOnItemClickListener(this);

        //region PARA PLAY
        // The engines from an earlier start are kept; onDestroy shuts them down.
        if (ttsPlayer != null) return;
        // The player engine is bound to the "com.google.android.tts" engine package. Init runs
        // asynchronously, so ttsReady stays false until onInit reports a usable language.
        ttsPlayer = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The language tag comes from LanguageHelper. If the result is missing data or
                    // an unsupported language, ttsReady stays false and startSpeaking shows
                    // txtNotFoundTTS.
                    int result = ttsPlayer.setLanguage(new Locale(LanguageHelper.getCurrentLanguage()));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("Language", "Language is not available mTts.");
                        ttsReady = false;
                    } else {
                        Log.e("Language", "Language is available mTts: " + new Locale(LanguageHelper.getCurrentLanguage()).getISO3Language());
                        ttsReady = true;
                    }
                } else {
                    Log.e("Language", "Could not initialize TextToSpeech.");
                    ttsReady = false;

                    // On init failure the code looks for an activity that handles
                    // ACTION_INSTALL_TTS_DATA. If none resolves, the activity finishes; otherwise
                    // the installer opens.
                    PackageManager packageManager = IntentionOrDefunctActivity.this.getPackageManager();
                    Intent intent = new Intent();
                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                        //No TTS data installer available
                        Toast.makeText(getApplicationContext(), "Not able to find the activity which should be started for this intent", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        startActivity(intent);
                    }
                }
            }
        }, "com.google.android.tts");
        // These parameters are set right after construction, possibly before onInit has fired;
        // they are only read when speak is called.
        playParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        playParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTSPlugin");
        // playListener drives the dialog's play label and icon from the engine's progress
        // callbacks.
        ttsPlayer.setOnUtteranceProgressListener(playListener);
        //endregion

        //region PARA GUARDAR
        ttsSynthesizer = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = ttsSynthesizer.setLanguage(new Locale(LanguageHelper.getCurrentLanguage()));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("Language", "Language is not available mTtsSynthesis.");
                    } else {
                        Log.e("Language", "Language is available mTtsSynthesis: " + new Locale(LanguageHelper.getCurrentLanguage()).getISO3Language());
                    }
                }
            }
        }, "com.google.android.tts");
        saveParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        // This utterance id differs from the one in playParams, so saveListener reacts only to
        // file writes.
        saveParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTSPluginToSave");
        ttsSynthesizer.setOnUtteranceProgressListener(saveListener);
        //endregion
    }
    //endregion

    //region METODOS DE REPRODUCCION
    private void togglePlayback() {
        // speaking decides the action: false starts speaking the current dialog text, and true
        // stops it and restores the button.
        if (!speaking)
            startSpeaking();
        else
            resetPlayback();
    }

    private void startSpeaking() {
        // Three outcomes: an engine that isn't ready shows txtNotFoundTTS, empty text shows
        // txtEmptyField, and anything else starts speech. For DEFUNCT the text is empty unless
        // both fields are filled.
        if (ttsReady) {
            String msgToSpeak = buildSpeechText();
            if (!msgToSpeak.isEmpty()) {
                speaking = true;
                // The label shows the loading text until playListener.onStart switches it to the
                // playing text.
                String loadingText = getText(R.string.textLoad) + " ...";
                playTtsText.setText(loadingText);
                playTtsIcon.setImageResource(R.drawable.speak_micro);
                // QUEUE_FLUSH drops anything still queued on this engine, so every start plays the
                // text from the beginning.
                ttsPlayer.speak(msgToSpeak, TextToSpeech.QUEUE_FLUSH, playParams);
            } else {
                Toast.makeText(getApplicationContext(), R.string.txtEmptyField, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.txtNotFoundTTS, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ttsPlayer is used here without a null check. Callers reach this method through dialogs and
     * listeners wired after initList created the engine, or through releaseTts, which checks for
     * null first.
     */
    private void resetPlayback() {
        if (ttsPlayer.isSpeaking()) {
            ttsPlayer.stop();
        }
        speaking = false;

        // The view fields can be null after clearDialogRefs, so each is checked before the label
        // and icon are restored.
        if (playTtsText != null)
            playTtsText.setText(R.string.txtPlayTTSIntentionOrDefunct);

        if (playTtsIcon != null)
            playTtsIcon.setImageResource(R.drawable.speak_micro);
    }

    /**
     * Used by saveListener.onError: it halts the file engine and closes the wait dialog if it is
     * still showing.
     */
    private void dismissProgress() {
        if (ttsSynthesizer.isSpeaking())
            ttsSynthesizer.stop();

        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Progress callbacks arrive off the main thread, so every UI change is posted with
     * runOnUiThread. Only utterances tagged "TTSPlugin" change the dialog at start and finish.
     */
    private UtteranceProgressListener playListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            Log.e("S", "START UTTERANCE_ID: " + utteranceId);
            // The label and icon switch to the playing state once audio actually begins.
            if (utteranceId.equals("TTSPlugin")) {
                IntentionOrDefunctActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may have been closed since, see clearDialogRefs.
                        if (playTtsText == null) return;
                        playTtsText.setText(R.string.txtPlayContentTTS);
                        playTtsIcon.setImageResource(R.drawable.speak_micro_p);
                    }
                });
            }
        }

        @Override
        public void onDone(String utteranceId) {
            Log.e( "S", "DONE UTTERANCE_ID: " + utteranceId);
            // When speech finishes, resetPlayback clears speaking, so the next press starts again.
            if (utteranceId.equals("TTSPlugin")) {
                IntentionOrDefunctActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TTS" , "Done tts msg");
                        resetPlayback();
                    }
                });
            }
        }

        @Override
        public void onError(String utteranceId) {
            // Any error, whatever its utterance id, shows textTTSNotAvailable and resets the play
            // button.
            IntentionOrDefunctActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), R.string.textTTSNotAvailable, Toast.LENGTH_SHORT).show();
                    resetPlayback();
                }
            });
        }
    };

    /**
     * Commits the add or edit only after the .wav has been written, so the stored entry carries a
     * fileId whose recording now exists.
     */
    private UtteranceProgressListener saveListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            Log.e("S", "START UTTERANCE_ID: " + utteranceId);
        }

        @Override
        public void onDone(String utteranceId) {
            Log.e("S", "DONE UTTERANCE_ID: " + utteranceId);
            // mode picks the commit path; it was set when the dialog that queued this synthesis
            // opened.
            if (utteranceId.equals("TTSPluginToSave") && mode.equals("ADD") ) {

                IntentionOrDefunctActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The fields are checked again here; the dismissed dialog's views still
                        // hold their text. If both are filled for DEFUNCT, or the intention is
                        // filled for SPECIAL_INTENTION, the entry is added and the list replaces
                        // the empty-state view.
                        switch (activityType) {
                            case "DEFUNCT":
                                if (!nameInput.getText().toString().isEmpty() && !intentionInput.getText().toString().isEmpty()) {
                                    setEmptyState(false);
                                    addDefunct(nameInput.getText().toString(),intentionInput.getText().toString());
                                } else {
                                    if (nameInput.getText().toString().isEmpty()) {
                                        nameInput.setError(getString(R.string.txtEmptyField));
                                    }else if (intentionInput.getText().toString().isEmpty()) {
                                        intentionInput.setError(getString(R.string.txtEmptyField));
                                    }
                                }
                                break;
                            case "SPECIAL_INTENTION":
                                if (!intentionInput.getText().toString().isEmpty()) {
                                    setEmptyState(false);
                                    addSpecialIntention(intentionInput.getText().toString());
                                } else {
                                    if (intentionInput.getText().toString().isEmpty()) {
                                        intentionInput.setError(getString(R.string.txtEmptyField));
                                    }
                                }
                                break;
                        }

                        // The wait dialog opened by showWaitDialog closes whether or not the entry
                        // was added.
                        progressDialog.dismiss();
                    }
                });

            } else if (utteranceId.equals("TTSPluginToSave") && mode.equals("EDIT") ) {
                // Same checks as the add path, but the entry at editPosition is replaced and its
                // file id stays the edited entry's own.
                IntentionOrDefunctActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        switch (activityType) {
                            case "DEFUNCT":
                                if (!nameInput.getText().toString().isEmpty() && !intentionInput.getText().toString().isEmpty()) {
                                    setEmptyState(false);
                                    editDefunct(nameInput.getText().toString(),intentionInput.getText().toString(), editPosition);
                                } else {
                                    if (nameInput.getText().toString().isEmpty()) {
                                        nameInput.setError(getString(R.string.txtEmptyField));
                                    }else if (intentionInput.getText().toString().isEmpty()) {
                                        intentionInput.setError(getString(R.string.txtEmptyField));
                                    }
                                }
                                break;
                            case "SPECIAL_INTENTION":
                                if (!intentionInput.getText().toString().isEmpty()) {
                                    setEmptyState(false);
                                    editSpecialIntention(intentionInput.getText().toString(), editPosition);
                                } else {
                                    if (intentionInput.getText().toString().isEmpty()) {
                                        intentionInput.setError(getString(R.string.txtEmptyField));
                                    }
                                }
                                break;
                        }

                        progressDialog.dismiss();
                    }
                });

            }

        }

        @Override
        public void onError(String utteranceId) {

            // After a failed write the wait dialog closes. For an add, the file at pendingFilePath
            // is removed because no entry will point to it; an edit leaves files alone.
            IntentionOrDefunctActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), R.string.textTTSNotAvailable, Toast.LENGTH_SHORT).show();

                    dismissProgress();
                    if (mode.equals("ADD")){
                        File toDelete = new File(pendingFilePath);
                        if (toDelete.exists()) {
                            toDelete.delete();
                        }
                        pendingFilePath = "";
                    }

                }
            });
        }
    };

    /**
     * Text the play button speaks and the DEFUNCT save writes. For example, name "X" and intention
     * "Y" give "X.\nY". The result is empty for DEFUNCT when either field is blank, and for any
     * other activityType.
     */
    public String buildSpeechText(){
        String text = "";
        switch (activityType) {
            case "DEFUNCT":
                if (!nameInput.getText().toString().isEmpty() && !intentionInput.getText().toString().isEmpty()) {
                    text = nameInput.getText().toString() + ".\n" + intentionInput.getText().toString();
                }
                break;
            case "SPECIAL_INTENTION":
                // For SPECIAL_INTENTION only the intention field counts; the hidden name field is
                // ignored.
                if (!intentionInput.getText().toString().isEmpty()) {
                    text = intentionInput.getText().toString();
                }
                break;
        }

        return text;
    }
    //endregion

    //region PERMISOS
    private void checkPermissions() {
        // missingPermissions holds readable labels for the confirm message, and permissions holds
        // the permission strings to request.
        final List<String> missingPermissions = new ArrayList<>();
        // check all required dynamic permissions
        final List<String> permissions = new ArrayList<>();
        // collectDeniedPermission returns true when the permission is granted. Otherwise it adds
        // the permission to permissions and returns the rationale flag, and a label is added only
        // when that flag is false.
        if(!collectDeniedPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermissions.add(getString(R.string.textWrite_external));
        }

        // Three cases. Denied with a false rationale flag shows a confirm dialog whose accept
        // requests the permission. Denied with a true flag requests directly. Granted goes
        // straight to initList. For example, on a first launch where the permission was never
        // asked, the flag is false and the message is textPerm followed by the textWrite_external
        // label.
        if (permissions.size() > 0 && missingPermissions.size() > 0) {
            String message = getString(R.string.textPerm) +
                    " " + missingPermissions.get(0);
            // Labels after the first are joined with ", "; with only one permission checked, the
            // loop does not run.
            for (int i = 1; i < missingPermissions.size(); i++)
                message = message + ", " + missingPermissions.get(i);
            // The two-argument showConfirmDialog is used, so pressing cancel finishes the
            // activity.
            showConfirmDialog(message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(IntentionOrDefunctActivity.this, permissions.toArray(new String[permissions.size()]),
                            1);
                }
            });
        } else if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),1);
        } else {
            // All permissions granted
            initList(); //init a list
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches both requestPermissions calls in checkPermissions.
        if (requestCode == 1) {
            // Starting the map at GRANTED means an empty result, as from an interrupted request,
            // passes the first check. The checkSelfPermission re-check then decides.
            Map<String, Integer> perms = new HashMap<>();
            // Initialize the map with the required permission
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // Fill with actual results from user
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);

            // Check for all permissions
            if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // All Permissions Granted

                // Re-check the permission at runtime
                if (ContextCompat.checkSelfPermission(IntentionOrDefunctActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    return;
                // Only a grant the system confirms reaches initList. If the re-check fails, the
                // method returns and the placeholder onStart showed stays visible.
                initList(); //init a list
            } else {
                // Permission Denied, close activity
                Toast.makeText(this, getString(R.string.textPermDene), Toast.LENGTH_SHORT).show();
                // A denial shows the toast and ends the activity.
                finish();
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true if the permission is already granted. Otherwise it adds the permission to the
     * list and returns whether the system advises showing a rationale, which is false before the
     * first request and after a permanent denial.
     */
    private boolean collectDeniedPermission(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }
    //endregion

    private void loadItems(String key){
        // Reads the JSON array string stored under key, and an empty string yields an empty array.
        // A JSONException is only logged and leaves items as it was.
        try {
            String data = PreferenceStore.getString(storage.getPrefs(), key);
            if (!data.isEmpty()) {
                items = new JSONArray(data);
            } else {
                items = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //setup del elemento del adaptador
    private void setupAdapter(){
        // Picks the preference key by activityType, loads items and sets the empty state before
        // binding. A type other than the two cases leaves the list without an adapter.
        switch (activityType) {
            case "DEFUNCT":
                loadItems("pref_key_set_defunct");
                setEmptyState(items.length() == 0);
                // Both list kinds use the row_list_with_remove layout.
                defunctAdapter = new DefunctItemAdapter(this, R.layout.row_list_with_remove, loadDefunctItems());
                listView.setAdapter(defunctAdapter);
                break;
            case "SPECIAL_INTENTION":
                loadItems("pref_key_set_special_intention");
                setEmptyState(items.length() == 0);
                specialAdapter = new SpecialIntentionAdapter(this, R.layout.row_list_with_remove, loadSpecialItems());
                listView.setAdapter(specialAdapter);
                break;
        }
    }

    //region AGREGAR ELEMENTO A LA LISTA
    private void addDefunct(String name, String action) {
        // Runs from saveListener once the recording is written; fileId is the token made in the
        // add dialog. The three keys written here are the ones loadDefunctItems reads, so a reload
        // rebuilds the same row.
        JSONObject newItem = new JSONObject();
        try {
            newItem.put("name", name);
            newItem.put("action", action);
            newItem.put("filename", fileId);
            // items, the stored preference and the adapter are kept in the same order, so a
            // position in the list view is the same index in items. Edit and remove rely on this.
            items.put(newItem);
            // The whole array is serialised and stored again, so after the change the preference
            // mirrors items.
            PreferenceStore.putString(storage.getPrefs(), "pref_key_set_defunct", items.toString());
            defunctAdapter.add(new DefunctItem(name, action, fileId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of addDefunct for SPECIAL_INTENTION. The intention goes under "name", which
     * loadSpecialItems reads into the pair's first slot.
     */
    private void addSpecialIntention(String intention) {
        JSONObject newItem = new JSONObject();
        try {
            newItem.put("name", intention);
            newItem.put("filename", fileId);
            items.put(newItem);
            PreferenceStore.putString(storage.getPrefs(), "pref_key_set_special_intention", items.toString());
            specialAdapter.add(new NamedPair(intention, fileId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region EDIT METHODS
    private void editDefunct(String name, String action, int position) {
        // fileId here is the edited entry's own id, copied by the edit dialog's accept handler, so
        // the entry keeps pointing at the recording just rewritten.
        JSONObject newItem = new JSONObject();
        try {
            newItem.put("name", name);
            newItem.put("action", action);
            newItem.put("filename", fileId);
            // put with an index replaces the entry at position, so the array keeps its length and
            // order.
            items.put(position, newItem);
            PreferenceStore.putString(storage.getPrefs(), "pref_key_set_defunct", items.toString());
            // updateItem gets the same position, so the row in the view changes in place.
            defunctAdapter.updateItem(name, action,fileId, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Edit counterpart of addSpecialIntention: it replaces the entry at position in items and the
     * preference, and updates the adapter row at that index.
     */
    private void editSpecialIntention(String intention, int position) {
        JSONObject newItem = new JSONObject();
        try {
            newItem.put("name", intention);
            newItem.put("filename", fileId);
            items.put(position, newItem);
            PreferenceStore.putString(storage.getPrefs(), "pref_key_set_special_intention", items.toString());
            specialAdapter.updateItem(intention,fileId, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region DIALOG
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        // Used for the permission prompt. Cancel finishes the activity, so declining the prompt
        // closes the screen.
        dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.textAccept), listener)
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Variant with a theme chosen by the caller. Its cancel only dismisses the dialog, and back or
     * an outside touch can't close it.
     */
    public void showConfirmDialog(String msg, int theme, DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(this, theme)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.textAccept), listener)
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses through the field, which this method has just set to the new
                        // dialog.
                        IntentionOrDefunctActivity.this.dialog.dismiss();
                    }
                })
                .create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Opens the entry dialog filled with an existing entry. Its accept rewrites that entry's
     * recording at the same path and leaves the commit to saveListener in EDIT mode; from here on,
     * the view fields point into this dialog.
     */
    private void showEditDialog(String name, String intention, String recordingFile, int position) {
        // Same layout as showAddDialog. The view fields are reassigned here, so playback,
        // buildSpeechText and saveListener read this dialog.
        View dialogView = View.inflate(this, R.layout.dialog_intention_or_defunct, null);

        Button cancel = dialogView.findViewById(R.id.bCancel);
        Button accept = dialogView.findViewById(R.id.bAccept);
        nameInput = dialogView.findViewById(R.id.edName);
        intentionInput = dialogView.findViewById(R.id.edIntention);
        LinearLayout playBtn = dialogView.findViewById(R.id.lvTTS);
        playTtsText = dialogView.findViewById(R.id.tvPlayTTS);
        playTtsIcon = dialogView.findViewById(R.id.iwTTS);

        // mode and editPosition must be set before any synthesis is queued, because saveListener
        // reads them when the synthesis completes.
        mode = "EDIT";

        nameInput.setText(name);
        intentionInput.setText(intention);
        editPosition = position;

        switch (activityType) {
            case "DEFUNCT":
                break;

            case "SPECIAL_INTENTION":
                // SPECIAL_INTENTION entries have no name, so the field is hidden and the
                // validation below ignores it.
                nameInput.setVisibility(View.GONE);
                break;
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback, restores the button and closes the dialog, then clears the view
                // fields so a late playListener callback finds them null.
                ttsPlayer.stop();
                resetPlayback();
                dialog.dismiss();
                clearDialogRefs();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the entry's file id, so the new recording replaces the old one and the
                // stored filename stays the same.
                fileId = recordingFile;
                // Validation stops at the first empty required field, sets its error and leaves
                // the dialog open. For example, DEFUNCT with a name and a blank intention marks
                // only intentionInput.
                if (activityType.equals("DEFUNCT") ) {
                    if (nameInput.getText() == null || nameInput.getText().toString().isEmpty()) {
                        nameInput.setError(getString(R.string.required_name));
                        return;
                    } else if ((intentionInput.getText() == null) || intentionInput.getText().toString().isEmpty()) {
                        intentionInput.setError(getString(R.string.required_intention));
                        return;
                    }
                }else if((activityType.equals("SPECIAL_INTENTION")) && ((intentionInput.getText() == null) || intentionInput.getText().toString().isEmpty())){
                    intentionInput.setError(getString(R.string.required_intention));
                    return;
                }

                // Save recording
                String text = "";
                String rFname = "";
                switch (activityType) {
                    case "DEFUNCT":
                        text = buildSpeechText();
                        // An edit writes straight to "/recording/d/<id>.wav" or
                        // "/recording/i/<id>.wav" under recordingRoot, the same paths
                        // removeDefunct and removeSpecial delete.
                        rFname ="/recording/d/"+ fileId+ ".wav";
                        break;

                    case "SPECIAL_INTENTION":
                        text = intentionInput.getText().toString();
                        rFname = "/recording/i/"+ fileId +".wav";
                        break;
                }

                // The old file is removed first, so the synthesis starts with no file at that
                // path.
                File toDelete = new File(recordingRoot + rFname);

                if (toDelete.exists()) {
                    toDelete.delete();
                }

                // SUCCESS here only means the request was queued; saveListener.onDone commits the
                // entry later. On any other result the dialog stays open.
                int res = ttsSynthesizer.synthesizeToFile(text, saveParams, recordingRoot+ rFname);
                if (res == TextToSpeech.SUCCESS){
                    dialog.dismiss();
                    showWaitDialog();
                }
            }
        });

        // The play control toggles live speech of the current field text.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // The dialog isn't cancelable, so only its own buttons close it.
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Opens an empty entry dialog in ADD mode. Accept validates, writes the spoken text to a new
     * .wav named by a fresh token, and leaves adding the entry to saveListener once the file is
     * done.
     */
    private void showAddDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_intention_or_defunct, null);

        Button cancel = dialogView.findViewById(R.id.bCancel);
        Button accept = dialogView.findViewById(R.id.bAccept);
        nameInput = dialogView.findViewById(R.id.edName);
        intentionInput = dialogView.findViewById(R.id.edIntention);
        LinearLayout playBtn = dialogView.findViewById(R.id.lvTTS);
        playTtsText = dialogView.findViewById(R.id.tvPlayTTS);
        playTtsIcon = dialogView.findViewById(R.id.iwTTS);

        mode = "ADD";

        switch (activityType) {
            case "DEFUNCT":
                break;

            case "SPECIAL_INTENTION":
                nameInput.setVisibility(View.GONE);
                break;
        }

        // Cancel stops playback and closes the dialog; nothing is written.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ttsPlayer.stop();
                resetPlayback();
                dialog.dismiss();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generate file id
                fileId = TokenGenerator.generateToken();

                if (activityType.equals("DEFUNCT")) {
                    if (nameInput.getText() == null || nameInput.getText().toString().isEmpty()) {
                        // Show error
                        nameInput.setError(getString(R.string.required_name));
                        return;
                    } else if ((intentionInput.getText() == null) || intentionInput.getText().toString().isEmpty()) {
                        intentionInput.setError(getString(R.string.required_intention));
                        return;
                    }
                }else if ((activityType.equals("SPECIAL_INTENTION")) && ((intentionInput.getText() == null) || intentionInput.getText().toString().isEmpty())) {
                    intentionInput.setError(getString(R.string.required_intention));
                    return;
                }

                // Save recording
                String text = "";
                String rFname = "";
                switch (activityType) {
                    case "DEFUNCT":
                        text = buildSpeechText();
                        // An add writes into a folder, "/recording/d" for DEFUNCT or
                        // "/recording/i" for SPECIAL_INTENTION, which is created below if missing.
                        rFname = "/recording/d";
                        break;

                    case "SPECIAL_INTENTION":
                        text = intentionInput.getText().toString();
                        rFname = "/recording/i";
                        break;
                }

                File recordingDir = new File(recordingRoot + rFname);
                if (!recordingDir.exists()) {
                    recordingDir.mkdirs();
                }

                // For example, with token T and DEFUNCT, the target is recordingRoot +
                // "/recording/d/T.wav". A file already at that path is removed first.
                File toSave = new File(recordingDir + "/" + fileId + ".wav");
                if (toSave.exists()) {
                    toSave.delete();
                }

                // pendingFilePath is set only when the request is queued, so saveListener.onError
                // removes the file of this add.
                int res = ttsSynthesizer.synthesizeToFile(text, saveParams, recordingDir+ "/" + fileId + ".wav");
                if (res == TextToSpeech.SUCCESS){
                    dialog.dismiss();
                    pendingFilePath = recordingDir + "/" + fileId + ".wav";
                    showWaitDialog();
                }
            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the shared ProgressDialog from onCreate, not cancelable, while a file synthesis runs;
     * saveListener closes it on completion or on error.
     */
    private void showWaitDialog(){
        progressDialog.setMessage(getString(R.string.textWaitToSave));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Drops the references to the dialog's views; afterwards, resetPlayback and playListener's
     * start callback check them for null.
     */
    private void clearDialogRefs() {
        nameInput = null;
        intentionInput = null;
        playTtsText = null;
        playTtsIcon = null;
    }
    //endregion

    //Acción del botón de regresar del teléfono
    @Override
    public void onBackPressed() {
        // Defers to the superclass; onSupportNavigateUp sends the toolbar's up arrow here too.
        super.onBackPressed();
    }

    // Manejador del evento clic de los botones
    @Override
    public void onClick(View v) {
        // The bAdd button and the floating button both open the add dialog; setEmptyState shows
        // the floating button only when the list has entries.
        switch (v.getId()) {
            case R.id.bAdd:
            case R.id.fabButton: //Btn agregar elemento
                showAddDialog();
                break;
        }
    }

    //Al crear la actividad
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only finds views and reads the launch extras; loading the list and creating the engines
        // wait for onStart and the permission check.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_with_fab_button);

        listView = findViewById(R.id.lvList);
        fab = findViewById(R.id.fabButton);
        emptyContent = findViewById(R.id.lvEmptyContent);
        container = findViewById(R.id.rvContainer);
        addButton = findViewById(R.id.bAdd);
        notListContent = findViewById(R.id.lvNotList);
        // One ProgressDialog is made up front, and showWaitDialog reuses it for every save.
        progressDialog = new ProgressDialog(this);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null once the toolbar has been set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        container.setBackgroundResource(R.drawable.background_cdm_01);

        storage = new PreferenceStore(getApplicationContext());
        storage.openMainPrefs();

        Bundle extras = getIntent().getExtras();
        // getExtras() is used directly, so the extras must be present. "type_activity" selects the
        // list kind, and "name_activity" becomes the title.
        activityType = extras.getString("type_activity");

        // Top action bar
        getSupportActionBar().setTitle(extras.getString("name_activity"));

        // For example, for package p the root is the external storage directory plus
        // "/Android/data/p", and recordings go below it in "/recording/d" or "/recording/i".
        recordingRoot = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getPackageName();
    }

    //Al volver a la aplicacion
    @Override
    protected void onStart() {
        super.onStart();
        // The list stays hidden behind the placeholder until initList shows it, which happens only
        // once storage permission is confirmed.
        container.setVisibility(View.GONE);
        notListContent.setVisibility(View.VISIBLE);

        //Runtime permission request
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("List","requestPermsCodes method");
            checkPermissions();
        } else {
            initList();
        }
    }

    //Al detener la actividad
    @Override
    protected void onStop() {
        super.onStop();
    }

    //Al destruir la actividad
    @Override
    protected void onDestroy() {
        // The open dialog is dismissed before the activity is destroyed so its window isn't left
        // attached, and then both engines are shut down.
        if (dialog != null) {
            dialog.dismiss();
        }
        releaseTts();
        super.onDestroy();
    }

    @SuppressLint("RestrictedApi")
    private void setEmptyState(boolean isEmpty) {
        // When empty, the empty-content view replaces the list and the floating add button is
        // hidden; otherwise the reverse.
        if (isEmpty) {
            emptyContent.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        } else {
            emptyContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves like back, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The local fileId shadows the field; the field is set only when the edit dialog's accept
        // is pressed.
        String nameContent = null;
        String nameContentSecond = null;
        String fileId = null;

        switch (activityType) {
            case "DEFUNCT":
                // Row data comes from the adapter at the clicked position, which is also passed on
                // as editPosition for the later replace.
                DefunctItem defunctItemData = (DefunctItem) parent.getAdapter().getItem(position);
                nameContent = defunctItemData.getName();
                nameContentSecond = defunctItemData.getAction();
                fileId = defunctItemData.getFilename();
                break;
            case "SPECIAL_INTENTION":
                NamedPair namedPair = (NamedPair) parent.getAdapter().getItem(position);
                // For SPECIAL_INTENTION the name stays null, and the edit dialog hides that field.
                nameContentSecond = namedPair.getFirst();
                fileId = namedPair.getSecond();
                break;
            // Any other activityType opens nothing.
            default:
                return;
        }
        showEditDialog(nameContent,nameContentSecond,fileId, position);
    }

    /**
     * Removes the DEFUNCT entry at position from items, the preference and the adapter, deletes
     * its recording and updates the empty state.
     */
    public final void removeDefunct(int position) {
        // The array is rebuilt without the entry at position. The removed entry's filename is
        // captured on the way so its recording, recordingRoot + "/recording/d/" + filename +
        // ".wav", can be deleted after the list is saved.
        JSONArray tmp = new JSONArray();
        String pathRecording = recordingRoot + "/recording/d";
        String name = "";
        for (int i=0; i<items.length(); i++) {
            try {
                // For example, with three entries and position 1, tmp ends with entries 0 and 2,
                // and name becomes "/" + entry 1's filename + ".wav".
                if (i != position){
                    tmp.put(items.getJSONObject(i));
                }else{
                    name = "/" + items.getJSONObject(i).getString("filename") + ".wav";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pathRecording = pathRecording + name;
        items = tmp;
        // The list is saved and the adapter row removed before the recording file is touched.
        PreferenceStore.putString(storage.getPrefs(), "pref_key_set_defunct", items.toString());

        defunctAdapter.removeItem(position);
        File toDelete = new File(pathRecording);
        if (toDelete.exists()) {
            toDelete.delete();
        }
        // Removing the last entry brings back the empty-content view.
        setEmptyState(items.length() == 0);
    }

    /**
     * SPECIAL_INTENTION counterpart of removeDefunct, using "/recording/i" and the special
     * intention preference key.
     */
    public final void removeSpecial(int position) {
        JSONArray tmp = new JSONArray();
        String pathRecording = recordingRoot + "/recording/i";
        String name = "";
        for (int i=0; i<items.length(); i++) {
            try {
                if (i != position){
                    tmp.put(items.getJSONObject(i));
                }else{
                    // The removed entry's filename gives the path of its recording, which is
                    // deleted once the list has been saved.
                    name = "/" + items.getJSONObject(i).getString("filename") + ".wav";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pathRecording = pathRecording + name;
        items = tmp;
        PreferenceStore.putString(storage.getPrefs(), "pref_key_set_special_intention", items.toString());

        specialAdapter.removeItem(position);
        File toDelete = new File(pathRecording);
        if (toDelete.exists()) {
            toDelete.delete();
        }
        setEmptyState(items.length() == 0);
    }
}
