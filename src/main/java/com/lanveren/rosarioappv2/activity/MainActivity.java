/*
 * Runs a guided rosary session screen. A pair of indices (section position, prayer within section)
 * walks through the sections built by RosarySetBuilder, and each step updates the subtitle,
 * counter bead images, backgrounds and optional audio played through a bound ServiceAudioCounter.
 * The play button's tag holds the session state: null means not started, "YES" means playing and
 * "NO" means paused. togglePlayState changes that tag, and playOrWarn advances only when it is
 * set. Progress goes to a backup preference store on exit, and onCreate restores it when the saved
 * mystery matches. Running past the last position ends the activity with a capped coin reward if
 * the session lasted over fifteen minutes. Two Handlers loop background slideshows until stopped,
 * and every method relies on the views and stores that onCreate assigns.
 */
package com.lanveren.rosarioappv2.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.settings.list.CounterAdapter;
import app.content.AdvocacionItem;
import app.content.IndexedItem;
import app.content.PrayerItem;
import app.content.RosarySetBuilder;
import app.content.SoundEffectPlayer;
import app.content.ThemeItem;
import app.prefs.PreferenceStore;
import app.fragments.StartFragment;
import app.util.BackgroundLoader;
import app.util.CipherUtil;
import app.util.FontLoader;
import app.util.LanguageHelper;
import app.util.PopupHelper;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.service.ServiceAudioCounter;
import com.lanveren.rosarioappv2.utils.views.SubtitleView;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so one onClick handles the five control buttons that onCreate
 * registers.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    //Configuracion
    private RelativeLayout initialLayout;
    /**
     * Two halves of the mystery title, taken from the first two words in getMysteryInfo and faded
     * in once the initial image animation ends.
     */
    private TextView mysteryTitleOne, mysteryTitleTwo;
    private ImageView initialImage ;
    /**
     * Ken Burns view for per-prayer backgrounds, fed either by a single loadAnimatedImage call or
     * by the primary slideshow.
     */
    private KenBurnsView movingBackground;
    // Audio
    private ServiceAudioCounter audioService;
    /**
     * advancePlayback shows exactly one of these two panels per step: the mystery title panel when
     * the prayer asks for it, the audio panel otherwise.
     */
    private LinearLayout audioPanel, mysteryTitlePanel;
    private TextView optionNumberText;
    private TextView optionContentText;
    // Otros
    private int prevRosario;
    /**
     * Drawable resolved in onCreate from the decrypted theme preference; loaded into initialImage
     * and mainCounterImage.
     */
    private int themeImageRes;
    /**
     * 0 picks the mystery by day of week; 1 to 4 pick a fixed mystery in getMysteryInfo.
     */
    private int selectedMystery;
    /**
     * Index into rosaryData.getSections(); advancePlayback moves it on once a section's selected
     * count reaches its type.
     */
    private int positionIndex = 0; // posicion recorrido numero
    /**
     * Points at the next prayer to show, because advancePlayback increments it after showing one;
     * the prayer on screen is therefore recorridoIndex-1, as showCounterDialog reads it.
     */
    private int recorridoIndex = 0; // posicion dentro del recorrido
    private SoundEffectPlayer soundCounter ;
    /**
     * Number of sections in the run; advancePlayback ends the session when positionIndex reaches
     * it.
     */
    private int totalPositions = 0;
    /**
     * startTime is taken at the end of onCreate and lastTime in finishWithReward; their difference
     * decides the reward.
     */
    private long startTime, lastTime;
    // Datos
    private RosarySetBuilder rosaryData = null;
    // Vistas
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ImageView> counterViews = new HashMap<>();
    /**
     * Its tag carries the current prayer's subtitle. With audio on, only the tag is filled and the
     * visible text stays empty.
     */
    private SubtitleView subtitleView = null;
    /**
     * playButton's tag is the session state machine driven by togglePlayState; its background icon
     * is kept in step with the tag.
     */
    private Button stopButton = null, playButton = null, nextButton = null, listButton = null, mysteryButton = null;
    private KenBurnsView mountainsBackground;
    private RelativeLayout moveBackgroundLayout;
    private ImageView mainCounterImage;
    // Dialogos
    private ScrollView contentScroll = null;
    /**
     * The single shared dialog slot; the list, restore and save dialogs each overwrite it, and
     * their button listeners dismiss through this field.
     */
    private AlertDialog activeDialog = null;
    /**
     * Popup anchored under mysteryButton; replaced on every showCounterDialog call after
     * dismissing the previous one.
     */
    private PopupHelper counterDialog = null;
    // Preferencias
    private PreferenceStore defaultPrefs, progressPrefs;
    // Flags
    private boolean serviceBound = false, isMysteryShown = false, canToggle = true, wasPaused;
    /**
     * Kept so onServiceConnected can start the service with the same intent and extra used for
     * binding.
     */
    private Intent serviceIntent = null;
    private MediaPlayer mediaPlayer = null;
    // Anuncios
    private AdView adView = null;
    // Handlers
    private Handler primaryHandler;
    /**
     * The two handlers are separate so stopBackgroundSlideshow can clear every message on
     * primaryHandler while the mountain slideshow on this handler keeps looping.
     */
    private Handler secondaryHandler;
    // Clave cifrado
    private String cipherKey = "PLACEHOLDERKEY16";

    /**
     * Initializes the mobile ads SDK, loads a banner request into adView and attaches a listener
     * that logs failures. adView must already be assigned, so onCreate calls this near its end.
     */
    private void initAds(){
        // Load an ad into the AdMob banner view.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = (new com.google.android.gms.ads.AdRequest.Builder()).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Codes other than 0 to 3 leave message null and log nothing.
                String message = null;
                switch(errorCode) {
                    case 0:
                        message = "Se recibi\u00f3 una respuesta no v\u00e1lida del servidor de anuncios.";
                        Log.e("ERR_ADs", message);
                        break;
                    case 1:
                        message = "ID de bloque de anuncios es incorrecto";
                        Log.e("ERR_ADs", message);
                        break;
                    case 2:
                        message = "Problema con la conexi\u00f3n a internet";
                        Log.e("ERR_ADs", message);
                        break;
                    case 3:
                        message = "Falta de inventario de anuncios.";
                        Log.e("ERR_ADs", message);
                }
                // Forwards the code to the base listener after logging.
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Non-zero indices can only come from restored progress in onCreate, so the user is asked
     * whether to resume. Otherwise togglePlayState turns the null tag into "YES" first, which is
     * required because playOrWarn only advances when the tag is set.
     */
    private void resumeOrRestore() {
        System.out.println("positionSelected: " + positionIndex + " recorridoSelected: " + recorridoIndex);
        if (positionIndex > 0 || recorridoIndex > 0){
            showRestoreDialog();
        }else{
            togglePlayState();
            playOrWarn();
        }
    }

    /**
     * Resets the in-memory session and clears the whole backup preference file, including the
     * pref_key_save_data flag that onCreate checks.
     */
    private void clearSavedData() {
        resetState();
        SharedPreferences.Editor editor = progressPrefs.getPrefs().edit();
        editor.clear(); editor.apply();
    }

    /**
     * A new RosarySetBuilder drops the per-section selected counts that advancePlayback writes
     * with setSelected, so the next run starts every section from zero.
     */
    private void resetState(){
        rosaryData = new RosarySetBuilder(this);
        positionIndex = 0; recorridoIndex = 0;
        subtitleView.setText(""); subtitleView.setTag("");
        mysteryButton.setText("");
        hideCounters();
    }

    /**
     * advancePlayback calls this on every step and onDestroy calls it at teardown, so no popup
     * outlives the prayer it described.
     */
    private void dismissDialogs(){
        if (activeDialog != null) activeDialog.dismiss();
        if (counterDialog != null) counterDialog.dismiss();
    }

    /**
     * Beads 1 to 8 get the small theme image and beads 9 and 10 the big one. All ten are
     * registered in counterViews and hidden until a counted prayer reveals them.
     */
    private void initCounters(){
        int smallThemeImage = ThemeItem.getSmallThemeImage(getApplicationContext());
        int bigThemeImage = ThemeItem.getBigThemeImage(getApplicationContext());
        ImageView CounterImage1 = findViewById(R.id.iwCounter1);
        loadImageInto(smallThemeImage, CounterImage1);
        ImageView CounterImage2 = findViewById(R.id.iwCounter2);
        loadImageInto(smallThemeImage, CounterImage2);
        ImageView CounterImage3 = findViewById(R.id.iwCounter3);
        loadImageInto(smallThemeImage, CounterImage3);
        ImageView CounterImage4 = findViewById(R.id.iwCounter4);
        loadImageInto(smallThemeImage, CounterImage4);
        ImageView CounterImage5 = findViewById(R.id.iwCounter5);
        loadImageInto(smallThemeImage, CounterImage5);
        ImageView CounterImage6 = findViewById(R.id.iwCounter6);
        loadImageInto(smallThemeImage, CounterImage6);
        ImageView CounterImage7 = findViewById(R.id.iwCounter7);
        loadImageInto(smallThemeImage, CounterImage7);
        ImageView CounterImage8 = findViewById(R.id.iwCounter8);
        loadImageInto(smallThemeImage, CounterImage8);
        ImageView CounterImage9 = findViewById(R.id.iwCounter9);
        loadImageInto(bigThemeImage, CounterImage9);
        ImageView CounterImage10 = findViewById(R.id.iwCounter10);
        loadImageInto(bigThemeImage, CounterImage10);

        // Keys start at 1 so revealCounters can use a section count directly as the key.
        counterViews.put(1, CounterImage1); counterViews.put(2, CounterImage2);
        counterViews.put(3, CounterImage3); counterViews.put(4, CounterImage4);
        counterViews.put(5, CounterImage5); counterViews.put(6, CounterImage6);
        counterViews.put(7, CounterImage7); counterViews.put(8, CounterImage8);
        counterViews.put(9, CounterImage9); counterViews.put(10, CounterImage10);
        hideCounters();
    }

    /**
     * Builds one list row per section, titled from its first prayer. For example, decade 2 with
     * count 3 gives "2-3 | title", decade 2 with count 0 gives "2 - title", and decade 0 gives the
     * title alone. Each row's index is section.getIndex(), which the list dialog's accept button
     * copies into positionIndex.
     */
    private ArrayList<IndexedItem> buildRosaryItems() {
        ArrayList<IndexedItem> rosaryItems = new ArrayList<>();
        for (int i=0; i<rosaryData.getSections().length; i++){
            RosarySetBuilder.RosarySection section = rosaryData.getSections()[i];
            int position = section.getIndex();
            PrayerItem mainPrayer = section.getPrayers()[0];
            IndexedItem listItem = null;
            if (section.getDecade() > 0){
                if (section.getCount() > 0){
                    String title = section.getDecade()+"-"+section.getCount()+" | "+mainPrayer.getTitle();
                    listItem = new IndexedItem(position, 0, title, section.getBackground());
                }else {
                    String title = section.getDecade()+" - "+mainPrayer.getTitle();
                    listItem = new IndexedItem(position ,0, title, section.getBackground());
                }
            }else{
                listItem = new IndexedItem(position, 0, mainPrayer.getTitle(), section.getBackground());
            }
            rosaryItems.add(listItem);
        }
        return rosaryItems;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden beads take no layout space.
     */
    private void hideCounters(){
        for(Map.Entry<Integer, ImageView> entry : counterViews.entrySet())
            entry.getValue().setVisibility(View.GONE);
    }

    // Primera configuracion
    private void showMystery(){
        // Element 0 of the array is a background drawable; elements 1 and 2 are the two title
        // words.
        Object[] mysteryData = getMysteryInfo();
        BackgroundLoader.loadBackground(this, (int)mysteryData[0], initialLayout);
        mysteryTitleOne.setText(mysteryData[1].toString().toUpperCase());
        mysteryTitleTwo.setText(mysteryData[2].toString().toUpperCase());
        // Titles start transparent and only fade in after initialImage finishes its own fade.
        mysteryTitleOne.setAlpha(0); mysteryTitleTwo.setAlpha(0);
        loadMysteryImage(initialImage);
        // The mystery button label is the first letter of each of the two uppercased title words;
        // both words must be non-empty.
        String mysteryTitle = mysteryData[1].toString().toUpperCase().substring(0,1)
                + mysteryData[2].toString().toUpperCase().substring(0,1);
        mysteryButton.setText(mysteryTitle);

        initialImage.setAlpha(0.4f);
        // initialImage fades from 0.4 to 1 over 2 s, and only onAnimationEnd starts the 2 s title
        // fade, so the full reveal takes about 4 s.
        initialImage.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                mysteryTitleOne.animate().alpha(1.0f).setDuration(2000);
                mysteryTitleTwo.animate().alpha(1.0f).setDuration(2000);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
            }
        }).setDuration(2000);
        // isMysteryShown stays false until hideInitialScreen, which keeps showCounterDialog
        // inactive while the initial screen is up.
        isMysteryShown = false; canToggle = true;
    }

    /**
     * With selectedMystery 0, the weekday decides: Monday and Saturday give joyful, Tuesday and
     * Friday sorrowful, Wednesday and Sunday glorious, Thursday luminous. Every DAY_OF_WEEK value
     * is covered, and 1 to 4 pick fixed mysteries.
     */
    private Object[] getMysteryInfo(){
        Object[] mysteryData = new Object[3];
        String title = "";
        switch(selectedMystery){
            case 0:
                Calendar calendar = Calendar.getInstance();
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY: case Calendar.SATURDAY:  // Lunes y sabado
                        mysteryData[0] = R.drawable.goz_background_initial; // Fondo misterio gozoso
                        title = getString(R.string.txtMysteryJoyful);
                        break;
                    case Calendar.TUESDAY: case Calendar.FRIDAY:  // Martes y viernes
                        mysteryData[0] = R.drawable.dol_background_initial; // Fondo misterio doloroso
                        title = getString(R.string.txtMysterySorrowful);
                        break;
                    case Calendar.WEDNESDAY: case Calendar.SUNDAY: // Miercoles y domingo
                        mysteryData[0] = R.drawable.glo_background_initial; // Fondo misterio glorioso
                        title = getString(R.string.txtMysteryGlorious);
                        break;
                    case Calendar.THURSDAY: // Jueves
                        mysteryData[0] = R.drawable.lum_background_initial; // Fondo misterio luminoso
                        title = getString(R.string.txtMysteryLuminous);
                        break;
                }break;
            case 1:
                mysteryData[0] = R.drawable.goz_background_initial; // Fondo misterio gozoso
                title = getString(R.string.txtMysteryJoyful);
                break;
            case 2:
                mysteryData[0] = R.drawable.lum_background_initial; // Fondo misterio luminoso
                title = getString(R.string.txtMysteryLuminous);
                break;
            case 3:
                mysteryData[0] = R.drawable.dol_background_initial; // Fondo misterio doloroso
                title = getString(R.string.txtMysterySorrowful);
                break;
            case 4:
                mysteryData[0] = R.drawable.glo_background_initial; // Fondo misterio glorioso
                title = getString(R.string.txtMysteryGlorious);
                break;
        }
        // The chosen title string must contain at least two whitespace-separated words; only the
        // first two are kept.
        String [] mystery = title.split("\\s+");
        mysteryData[1] = mystery[0];
        mysteryData[2] = mystery[1];
        return  mysteryData;
    }

    /**
     * Reached when advancePlayback passes the last position, called with money 5. If more than
     * 900000 ms passed since startTime, the decrypted balance gains money and is capped at
     * maxMoney. For example, 998 + 5 = 1003 is stored as 1000, encrypted again with the same key.
     */
    private void finishWithReward(int money){
        String mensaje; // Restringir cantidad maxima
        int maxMoney = 1000;
        lastTime = System.currentTimeMillis();
        // Obtener balance por tiempo
        if (lastTime-startTime>900000){ // 15 minutos
            PreferenceStore preferenceStore = new PreferenceStore(this);
            preferenceStore.openMainPrefs();
            // The stored balance must decrypt to an integer string for parseInt to succeed.
            int tempMoney = Integer.parseInt(CipherUtil.decrypt(PreferenceStore.getString(preferenceStore.getPrefs(), "pref_key_cvn"), cipherKey)) + money;
            if (tempMoney > maxMoney) tempMoney = maxMoney;
            PreferenceStore.putString(preferenceStore.getPrefs(), "pref_key_cvn", CipherUtil.encrypt(Integer.toString(tempMoney), cipherKey));
            mensaje = getString(R.string.textExiRosary)+"\n\n"+getString(R.string.txtRewardObtained)+" ("+money+" Coins)";
        }else{
            mensaje = getString(R.string.textExiRosary);
        }
        // Saved progress is wiped, because a finished run has nothing to resume.
        clearSavedData();
        // The message reaches StartFragment through static fields; onCreate resets the flag so
        // only a completed run leaves one pending.
        StartFragment.hasPendingMessage = true; StartFragment.pendingMessage = mensaje;
        finish();
    }

    /**
     * Frees the local player and the audio service, then calls the base onBackPressed directly,
     * which skips this class's save-dialog check.
     */
    private void finishSession(){
        releasePlayer();
        stopAudioIfEnabled();
        super.onBackPressed();
    }

    /**
     * Saves the indices together with the mystery. onCreate only resumes when the mystery still
     * matches, and it subtracts 1 from the stored recorrido value.
     */
    private void saveProgress(){
        PreferenceStore.putBoolean(progressPrefs.getPrefs(), "pref_key_save_data", true);
        PreferenceStore.putInt(progressPrefs.getPrefs(), "pref_key_data_position", positionIndex);
        PreferenceStore.putInt(progressPrefs.getPrefs(), "pref_key_data_recorrido", recorridoIndex);
        PreferenceStore.putInt(progressPrefs.getPrefs(), "pref_key_selected_mystery", selectedMystery);
    }

    /**
     * Works only while playing and past the initial screen. For example, after the first prayer of
     * a section is shown, recorridoIndex is 1, so the popup shows prayers[0]'s subtitle.
     */
    private void showCounterDialog(){
        if(playButton.getTag() != null && playButton.getTag().equals("YES") && isMysteryShown){
            String description = rosaryData.getSections()[positionIndex].getPrayers()[recorridoIndex-1].getSubtitle();
            System.out.println(description);
            if (counterDialog != null) counterDialog.dismiss();
            counterDialog = new PopupHelper(MainActivity.this, R.layout.dialog_counter, description);
            counterDialog.showAtBottom(mysteryButton);
        }
    }

    /**
     * Lists every section with the current one preselected (-1 is treated as 0). Accept jumps
     * playback to the chosen section and starts it at once.
     */
    private void showListDialog(){
        View layout = View.inflate(this, R.layout.dialog_list_holy_rosary, null);
        final ListView listView = layout.findViewById(R.id.lvHolyRosary);
        final Button cancelButton = layout.findViewById(R.id.bCancel);
        final Button acceptButton = layout.findViewById(R.id.bAccept);
        ArrayList<IndexedItem> rosaryArray = buildRosaryItems();
        CounterAdapter counterAdapter = new CounterAdapter(this, R.layout.row_fragment_list_holy_rosary, rosaryArray);
        listView.setSelector(R.drawable.list_selector);
        listView.setAdapter(counterAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void	onItemClick (AdapterView<?> parent, final View view, final int position, long id){
                selectListItem(position, listView);
            }
        });
        // Seleccionar recorrido
        selectListItem(positionIndex == -1 ? 0 : positionIndex, listView);
        // Metodo cancelar
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });
        // Metodo aceptar
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CounterAdapter holyRosaryAdapter = (CounterAdapter) listView.getAdapter();
                int position = holyRosaryAdapter.getSelectedPosition();
                // Converts the selected row to a section index through the IndexedItem index that
                // buildRosaryItems set.
                int sectionIndex = holyRosaryAdapter.getItem(position).getIndex();
                stopAudioIfEnabled();
                // Runs before positionIndex is assigned. When a session is active it calls
                // resetState, which zeroes both indices and rebuilds rosaryData, and doing it
                // afterwards would wipe the jump.
                resetPlayButton();
                positionIndex = sectionIndex;
                // Jumping to section 0 brings back the initial mystery screen; any other section
                // goes straight to the prayer view.
                if (positionIndex == 0) {
                    showInitialScreen();
                    showMystery();
                } else
                    hideInitialScreen();
                // Reproducir
                togglePlayState();
                // The tag is "YES" after togglePlayState, so this advances and shows the first
                // prayer of the chosen section.
                playOrWarn();
                activeDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setTitle("");
        activeDialog = builder.create();
        activeDialog.show(); // Mostrar dialogo
        // Window attributes are changed after show() so the dialog spans the full screen width and
        // wraps its height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = activeDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. New clears saved data and starts
     * from the mystery screen; Restore keeps the restored indices and continues with the prayer
     * view.
     */
    private void showRestoreDialog(){
        View layout = View.inflate(this, R.layout.dialog_restore, null);
        final Button newButton = layout.findViewById(R.id.bNew);
        final Button restoreButton = layout.findViewById(R.id.bRestore);
        // Comenzar nueva
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                clearSavedData();
                showInitialScreen();
                showMystery();
                togglePlayState();
                playOrWarn();
            }
        });
        // Restaurar recorrido
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                hideInitialScreen();
                // Reproducir
                togglePlayState();
                playOrWarn();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setTitle("");
        activeDialog = builder.create();
        activeDialog.setCancelable(false); 
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.show(); // Mostrar el dialogo
    }
    
    /**
     * Both buttons leave through finishSession; only the save button writes progress first.
     */
    private void showSaveDialog(){
        View layout = View.inflate(this, R.layout.dialog_save, null);
        final Button exitButton = layout.findViewById(R.id.bExit);
        final Button saveButton = layout.findViewById(R.id.bSave);
        // Salir sin guardar progreso
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                finishSession();
            }
        });
        // Guardar y salir
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is written before finishSession so the preferences are saved before the
                // activity is torn down.
                saveProgress();
                activeDialog.dismiss();
                finishSession();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setTitle("");
        activeDialog = builder.create();
        activeDialog.show(); // Mostrar el dialogo
    }

    /**
     * Setting isMysteryShown here enables the counter popup for the prayer view.
     */
    private void hideInitialScreen(){
        initialLayout.setVisibility(View.GONE);
        moveBackgroundLayout.setVisibility(View.VISIBLE);
        isMysteryShown = true;
    }

    /**
     * Does not touch isMysteryShown; callers follow it with showMystery, which sets it back to
     * false.
     */
    private void showInitialScreen(){
        initialLayout.setVisibility(View.VISIBLE);
        moveBackgroundLayout.setVisibility(View.GONE);
    }

    /**
     * If the effect is still playing it is stopped first, so quick successive steps each restart
     * the sound instead of overlapping.
     */
    private void playSoundCounter(){
        if (PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_sound_counter")) {
            if (soundCounter.isPlaying){
                soundCounter.stop();
            }
            soundCounter.play();
        }
    }

    /**
     * Stops audio only when the audio preference is on, because audio is only bound in that mode.
     */
    private void stopAudioIfEnabled(){
        if (audioService != null && PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_audio"))
            unbindAudioService();
    }

    /**
     * Loads the resolved theme drawable through Glide with full disk caching.
     */
    private void loadMysteryImage(ImageView image){
        Glide.with(this)
                .load(Integer.valueOf(themeImageRes))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(image);
    }

    private void loadImageInto(int idImage, ImageView image){
        Glide.with(this)
                .load(Integer.valueOf(idImage))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(image);
    }

    /**
     * Skips Glide's memory cache and applies the scale animation as the transition, so each image
     * arrives animated into the Ken Burns view.
     */
    private void loadAnimatedImage(int imageId, KenBurnsView kenBurnsView){
        RequestBuilder<Drawable> builderImage = Glide.with(this).load(Integer.valueOf(imageId));
        builderImage.transition(GenericTransitionOptions.with(R.anim.anim_scale_mystery));
        builderImage.skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(kenBurnsView);
    }

    // Pasar parametro posicion seleccionada
    private void selectListItem(int position, final ListView listView){
        // Setting the same adapter again makes the list redraw with the new selected row
        // highlighted before scrolling to it.
        CounterAdapter counterAdapter = (CounterAdapter) listView.getAdapter();
        counterAdapter.setSelectedPosition(position);
        listView.setAdapter(counterAdapter);
        listView.setSelection(position);
    }

    /**
     * Shows images[0] at once, then the next image every delay ms, wrapping around. With 3 images
     * the order is 0, 1, 2, 0, and so on. On Lollipop and later the window enter transition is
     * cleared.
     */
    private void startBackgroundSlideshow(final Integer[] images, final int delay){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(null);
        }
        // Configurar constantes y ejecutar
        slideshowIndex = 0;
        slideshowTask = new Runnable() {
            @Override
            public void run() {
                loadAnimatedImage(images[slideshowIndex], movingBackground);
                movingBackground.setVisibility(View.VISIBLE);
                mainCounterImage.setAlpha(0f);
                if (images.length-1 > slideshowIndex)
                    slideshowIndex++;
                else
                    slideshowIndex = 0;
                // The task re-posts itself; only removeCallbacksAndMessages on primaryHandler
                // stops the loop.
                primaryHandler.postDelayed(slideshowTask, delay);
            }
        };
        primaryHandler.postDelayed(slideshowTask, 0);
    }

    /**
     * Plays the rotate_counter animation once on the given bead.
     */
    private void rotateCounter(ImageView counter){
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_counter);
        counter.startAnimation(rotate);
    }

    /**
     * Shared with stopBackgroundSlideshow through primaryHandler; each start replaces the task and
     * resets slideshowIndex.
     */
    private Runnable slideshowTask = null;
    private int slideshowIndex = 0;

    /**
     * Same loop as startBackgroundSlideshow, but it uses plain loadImageInto on secondaryHandler.
     * onCreate starts it once, and onDestroy is the only caller that stops it.
     */
    private void startMountainSlideshow(final Integer[] images, final int delay){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(null);
        }
        // Configurar constantes y ejecutar
        mountainIndex = 0;
        mountainTask = new Runnable() {
            @Override
            public void run() {
                loadImageInto(images[mountainIndex], mountainsBackground);
                if (images.length-1 > mountainIndex)
                    mountainIndex++;
                else
                    mountainIndex = 0;
                secondaryHandler.postDelayed(mountainTask, delay);
            }
        };
        secondaryHandler.postDelayed(mountainTask, 0);
    }

    /**
     * Removes every message on primaryHandler, not just slideshowTask.
     */
    private void stopBackgroundSlideshow(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
        }
        // Detener tarea
        primaryHandler.removeCallbacksAndMessages(null);
    }

    private void stopMountainSlideshow(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
        }
        // Detener tarea
        secondaryHandler.removeCallbacksAndMessages(null);
    }

    private Runnable mountainTask = null;
    private int mountainIndex = 0;

    /**
     * Acts only when a session was started. It returns the tag to null with the play icon and
     * rebuilds the session state.
     */
    private void resetPlayButton(){
        if (playButton.getTag() != null) {
            playButton.setTag(null);
            playButton.setBackgroundResource(R.drawable.play);
            resetState();
        }
    }

    // Metodos privados
    private void revealCounters(int decade){
        // Shows beads 1 through decade and spins the one keyed by decade. For example, 3 shows
        // keys 1, 2 and 3 and rotates key 3. The value comes from section.getCount() and must lie
        // between 1 and 10 to match the counterViews keys.
        for (int i=0; i<decade; i++)
            if (!counterViews.get(i+1).isShown())
                counterViews.get(i+1).setVisibility(View.VISIBLE);
        counterViews.get(decade).setVisibility(View.VISIBLE);
        rotateCounter(counterViews.get(decade));
    }

    //----------------------------------------------------------------------------------------------
    // Acciones para Fragments
    //----------------------------------------------------------------------------------------------
    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public Button getPlayButton(){
        return playButton;
    }

    /**
     * Advances only after a session has been started through togglePlayState; otherwise shows a
     * long toast.
     */
    public final void playOrWarn() {
        if (playButton.getTag() != null)
            advancePlayback();
        else
            Toast.makeText(getApplicationContext(), getString(R.string.textPlayerNoFound), Toast.LENGTH_LONG).show();
    }

    /**
     * True between onPause pausing audio and onResume; togglePlayState ignores calls while it is
     * set.
     */
    public boolean isPaused() {
        return wasPaused;
    }

    /**
     * At (0,0) it only starts the first prayer's audio, when enabled, and steps recorridoIndex to
     * 1 while the initial screen stays up. Later calls leave the initial screen at (0,1) and move
     * to the next section once getSelected equals getType. They then show prayers[recorridoIndex]
     * with counters, background, title panel and subtitle, and finally increment recorridoIndex.
     */
    public void advancePlayback() {
        boolean ok = true;
        if (positionIndex == 0 && recorridoIndex == 0) {
            RosarySetBuilder.RosarySection currentSection = rosaryData.getSections()[positionIndex];
            // Reproducir audio
            if (PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_audio"))
                playAudio(currentSection.getPrayers()[recorridoIndex]);
            recorridoIndex++;
            currentSection.setSelected(recorridoIndex);
        } else {
            RosarySetBuilder.RosarySection resourceHolyRosary = rosaryData.getSections()[positionIndex];
            if (positionIndex == 0 && recorridoIndex == 1)
                hideInitialScreen();
            // getSelected is the count written by setSelected after each shown prayer. A section
            // of type 3 moves on at the fourth call, after prayers 0 to 2.
            if (resourceHolyRosary.getType() == resourceHolyRosary.getSelected()) {
                positionIndex++;
                recorridoIndex = 0;
                // ok false means the last section is done, so no prayer is shown and
                // finishWithReward ends the activity.
                if (positionIndex >= totalPositions) // 57 y 61
                    ok = false;
                else
                    resourceHolyRosary = rosaryData.getSections()[positionIndex];
            }
            if (ok) {
                PrayerItem currentPrayer = resourceHolyRosary.getPrayers()[recorridoIndex];
                subtitleView.setText("");
                mysteryButton.setText(currentPrayer.getLabel());
                // Mostrar contadores
                if (currentPrayer.isCounterShown()) {
                    revealCounters(resourceHolyRosary.getCount());
                    playSoundCounter();
                } else
                    hideCounters();
                
                Log.e("trans", "---------------------------------------------------------");
                Log.e("trans", "resourceHolyRosary.isTransition_background(): " + currentPrayer.isTransitionBackground());
                Log.e("trans", "title: " + currentPrayer.getTitle());
                
                // Configurar imagen animada/estatica ♡
                if (currentPrayer.isTransitionBackground()) {
                    if (currentPrayer.getImageResIds()[0] > 0) {
                        stopBackgroundSlideshow();
                        if (currentPrayer.getImageResIds().length > 1)
                            startBackgroundSlideshow(currentPrayer.getImageResIds(), 30000);
                        else {
                            loadAnimatedImage(currentPrayer.getImageResIds()[0], movingBackground);
                            movingBackground.setVisibility(View.VISIBLE);
                            movingBackground.setAlpha(1f);
                            mainCounterImage.setAlpha(0f);
                        }
                    }
                } else {
                    // Non-transition prayers stop any slideshow and swap back to the static
                    // mainCounterImage by alpha and visibility.
                    stopBackgroundSlideshow();
                    movingBackground.setVisibility(View.GONE);
                    movingBackground.setAlpha(0f);
                    mainCounterImage.setAlpha(1f);
                    movingBackground.setAnimation(null);
                }
                
                // Configurar titulo superior
                if (currentPrayer.showsMysteryTitle()) {
                    optionNumberText.setText(currentPrayer.getTitle());
                    optionContentText.setText(currentPrayer.getSubtitle());
                    mysteryTitlePanel.setVisibility(View.VISIBLE);
                    initialImage.setAlpha(0.0f);
                    initialImage.animate().alpha(1.0f).setDuration(2000);
                    audioPanel.setVisibility(View.GONE);
                } else {
                    mysteryTitlePanel.setVisibility(View.GONE);
                    audioPanel.setVisibility(View.VISIBLE);
                }
                // Reproducir audio
                if (PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_audio")) {
                    subtitleView.setTag(Html.fromHtml(currentPrayer.getSubtitle()));
                    playAudio(currentPrayer);
                } else {
                    subtitleView.setText(Html.fromHtml(currentPrayer.getSubtitle()));
                    subtitleView.setTag(subtitleView.getText().toString());
                }
                // Configurar scroll
                contentScroll.scrollTo(0, 0);
                dismissDialogs();
                recorridoIndex++;
                resourceHolyRosary.setSelected(recorridoIndex);
                // Re-enables normal toggling. A step taken while paused ("NO") flips the tag back
                // to "YES" through togglePlayState.
                canToggle = true;
                // Forzar reproducir
                if(playButton.getTag().equals("NO"))
                    togglePlayState();
            } else {
                finishWithReward(5);
            }
        }
    }

    /**
     * The tag moves from null to "YES" (pause icon), from "YES" to "NO" (play icon, canToggle
     * false), and from "NO" to "YES". Nothing changes while wasPaused is set.
     */
    public final void togglePlayState() {
        if(!isPaused()){
            if(playButton.getTag() == null) {
                playButton.setTag("YES");
                playButton.setBackgroundResource(R.drawable.pause);
            } else if(playButton.getTag().equals("YES")) {
                playButton.setTag("NO");
                playButton.setBackgroundResource(R.drawable.play);
                canToggle = false;
            } else {
                if (playButton.getTag().equals("NO")) {
                    playButton.setTag("YES");
                    playButton.setBackgroundResource(R.drawable.pause);
                }
            }
        }
    }

    /**
     * The first call binds the service with the audio path as an extra. Once bound, it swaps the
     * service's source and reinitializes its player.
     */
    public void playAudio(PrayerItem currentPrayer) {
        if(!serviceBound){
            serviceIntent = new Intent(MainActivity.this, ServiceAudioCounter.class);
            serviceIntent.putExtra("media", currentPrayer.getAudioPath());
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            audioService.setMediaSource(currentPrayer.getAudioPath());
            audioService.initializePlayer();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context with the saved language before any resources are resolved.
        super.attachBaseContext(LanguageHelper.applySavedLanguage(newBase));
    }

    /**
     * Offers to save only when a session is active and has gone past its first prayer; otherwise
     * it exits directly.
     */
    @Override
    public void onBackPressed() {
        if (playButton.getTag() != null && (positionIndex > 0 || recorridoIndex > 1))
            showSaveDialog();
        else
            finishSession();
    }

    /**
     * For bPlay, the state toggles first. From null to "YES" (canToggle true), it starts playback
     * through playOrWarn. From "YES" to "NO", it pauses audio. From "NO" to "YES" with canToggle
     * false, it resumes audio instead of advancing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reproducir o pausar
            case R.id.bPlay:
                togglePlayState();
                if(!playButton.getTag().equals("YES") || !canToggle) {
                    if(playButton.getTag().equals("NO")){
                        if (audioService != null && PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_audio"))
                            audioService.pausePlayback();
                    } else if(playButton.getTag().equals("YES") && !canToggle){
                        if (audioService != null && PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_audio"))
                            audioService.resumePlayback();
                    }
                }else {
                    playOrWarn();
                }
                break;
            // Siguiente oracion
            case R.id.bNext:
                playOrWarn();
                break;
            // Detener y abandonar todo ♡
            case R.id.bStop:
                // Stops audio, clears the session and returns to the mystery screen; until Play is
                // pressed again, Next only shows the toast.
                stopAudioIfEnabled();
                resetPlayButton();
                showInitialScreen();
                showMystery();
                break;
            // Lista del recorrido
            case R.id.bList:
                showListDialog();
                break;
            // Misterio auxiliar para mostrar texto y contadores
            case R.id.bMisterio:
                showCounterDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Llamar metodo padre
        // Everything below needs the layout inflated first.
        setContentView(R.layout.activity_main); // Configurar layout principal

        //.Configurar vistas de texto
        initialLayout = findViewById(R.id.lvScreenInitital);            // Pantalla inicial
        mysteryTitleOne = findViewById(R.id.tvMysteryInCourse1);     // Misterio seleccionado 1
        mysteryTitleTwo = findViewById(R.id.tvMysteryInCourse2);     // Misterio seleccionado 2
        initialImage = findViewById(R.id.iwVirginInitial);              // Imagen inicial virgen
        movingBackground = findViewById(R.id.iwBackgroundMoving);       // Imagen de fondo 1

        audioPanel = findViewById(R.id.lvPanelAudio);                   // Panel audio
        mysteryTitlePanel = findViewById(R.id.lvTitleOptMystery);                        // Panel texto opcional
        optionNumberText = findViewById(R.id.tvTitleOptNumberMystery);  // Numero del misterio
        optionContentText = findViewById(R.id.tvTitleOptContentMystery);// Contenido o titulo del misterio
        subtitleView = findViewById(R.id.tvSubtitleContent);           // Control subtitulo

        adView = findViewById(R.id.adView); // Configurar vistas de anuncios
        mountainsBackground = findViewById(R.id.kenburnsMontains); // Imagen de fondo montañas
        mainCounterImage = findViewById(R.id.iwVirginMainCounter);

        //.Configurar otros
        wasPaused = false;
        // Clears any message left by an earlier run, so StartFragment only sees one set by
        // finishWithReward.
        StartFragment.hasPendingMessage = false;
        primaryHandler = new Handler(); secondaryHandler = new Handler();
        rosaryData = new RosarySetBuilder(this);
        soundCounter = new SoundEffectPlayer(this);

        //.Configurar botones
        playButton = findViewById(R.id.bPlay);              // Reproducir o pausar
        nextButton = findViewById(R.id.bNext);              // Siguiente oracion
        stopButton = findViewById(R.id.bStop);              // Detener todo
        listButton = findViewById(R.id.bList);              // Lista track
        mysteryButton = findViewById(R.id.bMisterio); // Misterio textos y contadores

        //.Configuraciones extra
        moveBackgroundLayout = findViewById(R.id.moveBackgroundImage);
        contentScroll = findViewById(R.id.scrollPaneContent);
        defaultPrefs = new PreferenceStore(getApplicationContext());
        defaultPrefs.openMainPrefs(); // Configurar preferencias de configuracion
        progressPrefs = new PreferenceStore(getApplicationContext());
        progressPrefs.openBackupPrefs(); // Configurar preferencias de progreso

        // Eight scenery images rotate every 30 s on secondaryHandler for the activity's lifetime.
        startMountainSlideshow(new Integer [] {
                R.drawable.mountains,
                R.drawable.scenario2,
                R.drawable.scenario3,
                R.drawable.scenario4,
                R.drawable.scenario5,
                R.drawable.scenario6,
                R.drawable.scenario7,
                R.drawable.scenario8},
                30000);

        selectedMystery = PreferenceStore.getInt(defaultPrefs.getPrefs(), "pref_key_selected_mystery"); // Misterio a mostrar
        // The theme preference is stored encrypted. It must decrypt to an integer, which
        // AdvocacionItem maps to a drawable.
        themeImageRes = AdvocacionItem.resolveAdvocacionImage(Integer.parseInt(CipherUtil.decrypt(PreferenceStore.getString(defaultPrefs.getPrefs(), "pref_key_theme_image"), cipherKey)));
        prevRosario = PreferenceStore.getInt(defaultPrefs.getPrefs(), "pref_key_prev_rosario");
        // prevRosario decides the session length.
        totalPositions = (prevRosario==1) ? 57 : 61; // Posiciones totales

        FontLoader.loadTypeface(MainActivity.this); // Cargar la fuente
        initCounters(); // Configurar icons contador ♡

        // Config prefs for progress
        if (PreferenceStore.getBoolean(progressPrefs.getPrefs(), "pref_key_save_data")){ // Restaurar progreso
            // Saved progress belongs to one mystery, so a mismatch discards it.
            if (selectedMystery != PreferenceStore.getInt(progressPrefs.getPrefs(), "pref_key_selected_mystery")){ // Resetear progreso
                clearSavedData();
            }
            else{ // Reanudar sesion
                positionIndex = PreferenceStore.getInt(progressPrefs.getPrefs(), "pref_key_data_position");
                // The saved value points past the last shown prayer, so subtracting 1 makes the
                // next advance show that prayer again. For example, a saved 3 becomes 2, and
                // prayers[2] is shown again.
                recorridoIndex = PreferenceStore.getInt(progressPrefs.getPrefs(), "pref_key_data_recorrido") - 1;
            }
        }

        // Configurar eventos
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        mysteryButton.setOnClickListener(this);

        // Agregar imagen ♡
        loadMysteryImage(mainCounterImage);

        // Mantener pantalla siempre encendida
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // showMystery must run before resumeOrRestore, because resumeOrRestore's "New" path and
        // the first step expect the mystery labels in place.
        showMystery(); // Mostrar misterio
        resumeOrRestore(); // Reproducir o mostrar info
        initAds(); // Implementar anuncios
        // Timing for the reward starts only after setup has finished.
        startTime = System.currentTimeMillis(); // Obtener valor inicial
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Both looping tasks must be removed, because their Runnables keep re-posting and would
        // otherwise run after teardown.
        stopBackgroundSlideshow();
        stopMountainSlideshow();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(adView != null) adView.destroy();
        soundCounter.release();
        dismissDialogs();// Cerrar dialogos
        releasePlayer();
        stopAudioIfEnabled();
    }

    /**
     * Pauses only when audio is enabled, the play-off option is unset and the service player is
     * actually playing. togglePlayState runs before wasPaused is set, because it ignores calls
     * once wasPaused is true.
     */
    @Override
    protected void onPause(){
        super.onPause();
        if(adView != null) adView.pause();
        if(audioService != null && PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_audio")
                && !PreferenceStore.getBoolean(defaultPrefs.getPrefs(), "pref_key_option_play_off")
                && !audioService.paused // No esta pausado
                && audioService.getMediaPlayer()!=null){
            audioService.pausePlayback();
            togglePlayState();
            wasPaused = true;
        }
    }

    /**
     * Clearing wasPaused lets togglePlayState act again.
     */
    @Override
    protected void onResume(){
        super.onResume();
        wasPaused = false;
        if(adView != null) adView.resume();
    }

    /**
     * Returns early when null. Otherwise it resets before releasing and nulls the field, so
     * repeated calls are harmless.
     */
    public void releasePlayer(){
        if (mediaPlayer == null) return;
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Releases the service's player, unbinds, stops the service and clears the flag, so the next
     * playAudio binds afresh.
     */
    public void unbindAudioService(){
        if(serviceBound){
            // Destruir player
            audioService.releasePlayer();
            unbindService(serviceConnection);
            // Detener servicio
            audioService.stopSelf(); serviceBound = false;
            System.out.println("El metodo fue llamado para destruir el servicio.");
        }
    }

    public LinearLayout getAudioPanel(){
        return audioPanel;
    }

    /**
     * Calling startService after binding makes the service started as well as bound, so it runs
     * until stopSelf in unbindAudioService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Obtener la instancia del servicio desde el binder
            ServiceAudioCounter.LocalBinder binder = (ServiceAudioCounter.LocalBinder) service;
            // The binder hands back the service instance, attached to this activity.
            audioService = binder.attach(MainActivity.this);
            serviceBound = true; startService(serviceIntent);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared, so the next playAudio binds again.
            serviceBound = false;
        }
    };

}
