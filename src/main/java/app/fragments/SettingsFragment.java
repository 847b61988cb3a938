/*
 * Builds the rosary app's settings screen as a list of headers, switches, labeled values and plain
 * actions, and routes each tap by its list position. onCreateView inflates the layout, loads the
 * background and calls setupList, which fills menuItems, hands the array to a SettingsAdapter and
 * installs the click listener. Switch rows are toggled in place; the alarm switch also schedules
 * or cancels a daily reminder from the stored time; the action rows open other activities. The two
 * intention rows first check that Google TTS is installed and otherwise offer a Play Store
 * download through a dialog held in currentDialog. onDestroyView dismisses every dialog reference
 * still held, so none outlives the view.
 */
package app.fragments;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.settings.list.SettingsAdapter;
import app.content.CheckItem;
import app.content.LabelPair;
import app.content.LabeledPair;
import app.content.SimpleItem;
import app.content.TextItem;
import app.prefs.PreferenceStore;
import app.util.BackgroundLoader;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.ChooseLanguageActivity;
import com.lanveren.rosarioappv2.activity.IntentionOrDefunctActivity;
import com.lanveren.rosarioappv2.activity.ThemeCounterCoinActivity;
import com.lanveren.rosarioappv2.activity.ThemeImageCoinActivity;
import com.lanveren.rosarioappv2.receiver.AlarmReceiver;

import java.util.Calendar;

public class SettingsFragment extends Fragment {
    private ListView listView;
    private SettingsAdapter adapter;
    /**
     * Built in setupList; its order is the contract for the click listener, since positions are
     * matched by index.
     */
    private Object[] menuItems = null;
    private ConstraintLayout backgroundLayout;
    /**
     * Holds the last TTS download dialog so its Cancel button and onDestroyView can dismiss it.
     */
    private AlertDialog currentDialog;
    /**
     * Static, so shared by every instance of this fragment and reachable from other classes;
     * onDestroyView dismisses it when non-null.
     */
    public static AlertDialog dialog;
    /**
     * Static like dialog and dismissed in onDestroyView for the same reason.
     */
    public static TimePickerDialog timePickerDialog;

    // Opens the activity only when Google TTS is installed, otherwise offers to download it
    private void launchTtsActivity(Class<?> activityClass, String type, String name) {
        // The package is looked up by name through isPackageInstalled; only when it exists are the
        // type and display name passed as extras to the target activity.
        if (isPackageInstalled("com.google.android.tts")) {
            Intent intent = new Intent(getContext(), activityClass);
            intent.putExtra("type_activity", type);
            intent.putExtra("name_activity", name);
            startActivity(intent);
        } else {
            showTtsDownloadDialog(getString(R.string.txtSummaryDownloadGoogleTTS), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the Play Store page for the TTS package through an ACTION_VIEW intent
                    // on its web URL.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")));
                }
            });
        }
    }

    private void showTtsDownloadDialog(String message, DialogInterface.OnClickListener listener) {
        // Each call creates a new dialog and overwrites currentDialog, so only the latest one is
        // kept for dismissal.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.txtDownloadFromGooglePlay, listener);
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsFragment.this.currentDialog.dismiss();
            }
        });
        this.currentDialog = builder.create();
        this.currentDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each reference is checked for null first, since any of them may never have been created
        // while this view existed.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.backgroundLayout = (ConstraintLayout) view.findViewById(R.id.LvConstrainsbackgroud);
        this.listView = (ListView) view.findViewById(R.id.lvSettings);
        // The background is loaded into the root ConstraintLayout before the list is filled.
        BackgroundLoader.loadBackground(getContext(), R.drawable.background_cdm_01, backgroundLayout);
        // Runs after listView is found, since setupList sets the adapter and click listener on it.
        setupList();
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The title is taken from the inflated view's resources and set on the host activity each
        // time the view is created.
        getActivity().setTitle(v.getResources().getString(R.string.textSettings));
    }

    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            // GET_META_DATA only shapes the returned info; the result is ignored and success alone
            // means the package exists, while NameNotFoundException yields false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void setupList() {
        // Indexes run from 0 to 31: TextItem headers sit at 0, 6, 15, 20, 27 and 30; inserting or
        // removing any entry shifts every later position used in the click listener.
        menuItems = new Object[]{
                new TextItem(getString(R.string.txtCommonPrayers)),
                new LabeledPair(getString(R.string.txtSignCross), "pref_key_sign_cross"),
                new CheckItem(getString(R.string.txtApostlesCreed), "pref_key_apostles_creed"),
                new LabeledPair(getString(R.string.txtActContrition), "pref_key_act_contrition"),
                new LabeledPair(getString(R.string.txtBeforeFirstMystery), "pref_key_prev_rosario"),
                new LabeledPair(getString(R.string.txtAspirations), "pref_key_aspiration"),
                new TextItem(getString(R.string.txtAdditionalPrayers)),
                new CheckItem(getString(R.string.txtPrayerAutomaticMeditations), "pref_key_automatic_meditations"),
                new CheckItem(getString(R.string.txtPrayerBiblicalMysteryReading), "pref_key_biblical_mystery_reading"),
                new LabeledPair(getString(R.string.txtMostPureVirgin), "pref_key_most_pure"),
                new LabeledPair(getString(R.string.txtLitanies), "pref_key_litany"),
                new CheckItem(getString(R.string.textUnderYourProtection), "pref_key_down_amp"),
                new CheckItem(getString(R.string.txtBlessedPurity), "pref_key_blessed_pure"),
                new CheckItem(getString(R.string.txtHolyFatherPrayer), "pref_key_intention_holy_father"),
                new CheckItem(getString(R.string.txtMagnificat), "pref_key_magnificat"),
                new TextItem(getString(R.string.txtOfferingIntentions)),
                new CheckItem(getString(R.string.txtDefunct), "pref_key_option_difunt"),
                new SimpleItem(getString(R.string.txtDefunctAddOrUpdate), null),
                new CheckItem(getString(R.string.txtOptionIntentions), "pref_key_option_special_intention"),
                new SimpleItem(getString(R.string.txtOptionIntentionsAddOrUpdate), null),
                new TextItem(getString(R.string.txtAudioOptions)),
                new CheckItem(getString(R.string.txtEnableEffectSound), "pref_key_sound_counter"),
                new CheckItem(getString(R.string.txtEnableAudio), "pref_key_audio"),
                new CheckItem(getString(R.string.txtAlarm), "pref_key_alarm"),
                new LabelPair(getString(R.string.txtDailyReminder), "pref_key_alarm_time"),
                new CheckItem(getString(R.string.txtPlayOffScreenOptions), "pref_key_option_play_off"),
                new LabeledPair(getString(R.string.txtSpeedVoiceOptions), "pref_key_option_speed_voice"),
                new TextItem(getString(R.string.txtDesignOptions)),
                new SimpleItem(getString(R.string.txtChangeImage), null),
                new SimpleItem(getString(R.string.txtChangeCounter), null),
                new TextItem(getString(R.string.txtLanguage)),
                new SimpleItem(getString(R.string.txtChangeLanguage), null)
        };
        // The adapter receives the whole mixed array, with 0 in the layout resource slot.
        adapter = new SettingsAdapter(getContext(), 0, menuItems);
        listView.setAdapter(adapter);

        // Positions refer to the indexes in menuItems
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These twelve positions are exactly the CheckItem rows except 23, the alarm; a
                // tap anywhere on the row flips its switch found by R.id.swName.
                if (position == 2 || position == 7 || position == 8 || position == 11 || position == 12 || position == 13 || position == 14 || position == 16 || position == 18 || position == 21 || position == 22 || position == 25) {
                    Switch switchView = (Switch) view.findViewById(R.id.swName);
                    switchView.setChecked(!switchView.isChecked());
                }
                else if (position == 17) {
                    // Index 17 is the defunct add-or-update SimpleItem; the type string DEFUNCT
                    // tells IntentionOrDefunctActivity which list to edit.
                    launchTtsActivity(IntentionOrDefunctActivity.class, "DEFUNCT", getString(R.string.txtDefunctAddOrUpdate));
                }
                else if (position == 19) {
                    // Index 19 opens the same activity with type SPECIAL_INTENTION.
                    launchTtsActivity(IntentionOrDefunctActivity.class, "SPECIAL_INTENTION", getString(R.string.txtOptionIntentionsAddOrUpdate));
                }
                else if (position == 23) {
                    // Alarm switch: schedule or cancel the daily reminder
                    Switch switchView = (Switch) view.findViewById(R.id.swName);
                    switchView.setChecked(!switchView.isChecked());
                    // The state is read after the toggle, so checked here means the alarm was just
                    // turned on.
                    if (switchView.isChecked()) {
                        PreferenceStore store = new PreferenceStore(getContext());
                        store.openMainPrefs();
                        // The stored time string under pref_key_alarm_time is parsed into a
                        // Calendar; for a stored 07:30 the alarm is scheduled with hour 7 and
                        // minute 30.
                        Calendar cal = PreferenceStore.parseAlarmTime(store.getPrefs(), "pref_key_alarm_time");
                        AlarmReceiver.scheduleDailyAlarm(getContext(), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                    } else {
                        // Turning the switch off cancels the reminder instead of rescheduling it.
                        AlarmReceiver.cancelAlarm(getContext());
                    }
                }
                else if (position == 26) {
                    // Tapping the voice speed row only writes a log entry under the tag SPEED.
                    Log.e("SPEED", "Velocidad de la voz");
                }
                else if (position == 28) {
                    // Positions 28, 29 and 31 are the design and language SimpleItems; each starts
                    // its activity without extras.
                    Intent intentThemeCoinImage = new Intent(getContext(), ThemeImageCoinActivity.class);
                    startActivity(intentThemeCoinImage);
                }
                else if (position == 29) {
                    Intent intentThemeContar = new Intent(getContext(), ThemeCounterCoinActivity.class);
                    startActivity(intentThemeContar);
                }
                else if (position == 31) {
                    Intent intentLanguage = new Intent(getContext(), ChooseLanguageActivity.class);
                    startActivity(intentLanguage);
                }
            }
        });
    }

}
