/*
 * Binds the settings list to the main SharedPreferences, which the constructor opens once. Each
 * item's class picks one of five row layouts. Switch rows write their boolean as soon as they are
 * toggled. Choice rows show a string-array entry for the stored int and open a single-choice
 * dialog. The time row shows the stored text and opens a 12-hour TimePickerDialog that can also
 * reschedule the daily alarm. Dialogs are kept in SettingsFragment's static fields, and every
 * write is followed by notifyDataSetChanged so the row reads the stored value again.
 */
package app.settings.list;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import app.content.CheckItem;
import app.content.LabelPair;
import app.content.LabeledPair;
import app.content.SimpleItem;
import app.content.TextItem;
import app.fragments.SettingsFragment;
import app.prefs.PreferenceStore;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * Settings rows, one kind per item class: a TextItem header, a SimpleItem title, a CheckItem
 * switch bound to a boolean preference, a LabeledPair single choice bound to an int preference
 * and the LabelPair reminder time.
 */
public class SettingsAdapter extends ArrayAdapter<Object> {

    /**
     * Indexed by view type.
     */
    private static final int[] ROW_LAYOUTS = {R.layout.row_settings_header, R.layout.row_settings_simple,
            R.layout.row_settings_check, R.layout.row_settings_choice, R.layout.row_settings_choice};
    /**
     * Read on every bind and written by clicks; no value is cached in the adapter, so rows always
     * reflect what is stored.
     */
    private SharedPreferences prefs;

    public SettingsAdapter(Context context, int layoutResource, Object[] items) {
        super(context, layoutResource, items);

        // openMainPrefs runs before getPrefs; the adapter keeps only the resulting
        // SharedPreferences, not the store.
        PreferenceStore store = new PreferenceStore(context);
        store.openMainPrefs();
        prefs = store.getPrefs();
    }

    @Override
    public int getViewTypeCount() {
        // Five types, one per layout; getItemViewType must return 0 to 4 because ListView requires
        // each type to be below this count.
        return ROW_LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof TextItem) return 0;
        if (item instanceof SimpleItem) return 1;
        if (item instanceof CheckItem) return 2;
        if (item instanceof LabeledPair) return 3;
        // Every unmatched class falls here, and getView then casts it to LabelPair, so an item of
        // any other class throws ClassCastException there.
        return 4;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are disabled; ListView then asks isEnabled for each row.
        return false;
    }

    /**
     * Headers take no clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // ListView reuses only a view of the same type, so a recycled row always has the layout
        // the casts below expect.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(ROW_LAYOUTS[type], parent, false);
        // Every layout must contain tvSettingsTitle, otherwise title is null and setText throws.
        TextView title = row.findViewById(R.id.tvSettingsTitle);
        Object item = getItem(position);

        if (type == 0) {
            title.setText(((TextItem) item).getText());
        } else if (type == 1) {
            title.setText(((SimpleItem) item).getText());
        } else if (type == 2) {
            bindCheck(title, (Switch) row.findViewById(R.id.swName), (CheckItem) item);
        } else if (type == 3) {
            LabeledPair pair = (LabeledPair) item;
            title.setText(pair.getFirst());
            // The pair's first value is both the row title and the dialog title; the second value
            // is the preference key.
            bindChoice(row, (TextView) row.findViewById(R.id.tvSettingsValue), pair.getFirst(), pair.getSecond());
        } else {
            LabelPair pair = (LabelPair) item;
            title.setText(pair.getFirst());
            // The second value is the key of the string preference that holds the time text.
            bindTime(row, (TextView) row.findViewById(R.id.tvSettingsValue), pair.getSecond());
        }
        return row;
    }

    private void bindCheck(TextView title, Switch sw, final CheckItem item) {
        title.setText(item.getText());
        // The listener is dropped first, so setting the state of a recycled row writes nothing.
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(PreferenceStore.getBoolean(prefs, item.getKey()));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Each toggle writes at once; there is no separate save step.
                PreferenceStore.putBoolean(prefs, item.getKey(), checked);
            }
        });
    }

    /**
     * Shows the stored choice; a tap opens the list of choices. Choice i is stored as i + 1.
     */
    private void bindChoice(View row, TextView value, final String title, final String key) {
        // The key picks the array; any key without its own case gets the speed voice choices.
        final String[] choices = getContext().getResources().getStringArray(choicesOf(key));
        // Stored values count from 1, so a stored 2 shows choices[1]. A stored 0, or a value above
        // the array length, throws ArrayIndexOutOfBoundsException.
        value.setText(choices[PreferenceStore.getInt(prefs, key) - 1]);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(title);
                // The current choice is pre-checked using the same shift of one.
                builder.setSingleChoiceItems(choices, PreferenceStore.getInt(prefs, key) - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which counts from 0, so picking the first entry stores 1.
                        PreferenceStore.putInt(prefs, key, which + 1);
                        // Redraws the list so the value text is read again from the preferences.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                // Overwrites whatever dialog the static field held before.
                SettingsFragment.dialog = builder.create();
                SettingsFragment.dialog.show();
            }
        });
    }

    /**
     * Maps a preference key to the string-array resource of its choices. Because of the default
     * branch, any key not listed here gets the speed voice array.
     */
    private static int choicesOf(String key) {
        switch (key) {
            case "pref_key_sign_cross":
                return R.array.settings_choices_sign_cross;
            case "pref_key_act_contrition":
                return R.array.settings_choices_act_contrition;
            case "pref_key_prev_rosario":
                return R.array.settings_choices_prev_rosario;
            case "pref_key_aspiration":
                return R.array.settings_choices_aspiration;
            case "pref_key_most_pure":
                return R.array.settings_choices_most_pure;
            case "pref_key_litany":
                return R.array.settings_choices_litany;
            default:
                return R.array.settings_choices_speed_voice;
        }
    }

    /**
     * Shows the stored time; a tap opens a picker that stores the new time and, with the reminder
     * on, schedules it again.
     */
    private void bindTime(View row, TextView value, final String key) {
        // The stored text is shown exactly as the picker wrote it, for example 7:05 PM.
        value.setText(PreferenceStore.getString(prefs, key));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored time is parsed so the picker opens at the saved hour and minute.
                Calendar time = PreferenceStore.parseAlarmTime(prefs, key);
                SettingsFragment.timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                        // The hour is written as 1 to 12: 12:05 is "12:05 PM" and 0:05 is "12:05 AM".
                        PreferenceStore.putString(prefs, key, (hourOfDay + 11) % 12 + 1 + ":" + (minute < 10 ? "0" : "") + minute
                                + (hourOfDay < 12 ? " AM" : " PM"));
                        // Redraws so the row shows the text just stored. For example, 19:05 is
                        // written as (19 + 11) % 12 + 1 = 7, then "05", then " PM".
                        notifyDataSetChanged();
                        // Reschedules only while the reminder switch is on, and passes the 24-hour
                        // values rather than the stored 12-hour text.
                        if (PreferenceStore.getBoolean(prefs, "pref_key_alarm")) {
                            AlarmReceiver.scheduleDailyAlarm(getContext(), hourOfDay, minute);
                        }
                    }
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false);
                // The picker was built in 12-hour mode; it is kept in SettingsFragment's static
                // field, replacing the previous one, and then shown.
                SettingsFragment.timePickerDialog.show();
            }
        });
    }
}
