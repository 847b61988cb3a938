/*
 * Robolectric tests for the settings list. Toggling rows must change which prayers the rosary
 * builder produces, and the reminder rows must schedule, cancel and reschedule a daily alarm that
 * posts a notification. openSettings launches the drawer with every media source given a fixed
 * length, then opens the settings section. Rows are rebuilt through the adapter each time they are
 * read, so assertions see current preference values.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.NavegationDrawer;
import com.lanveren.rosarioappv2.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.content.PrayerItem;
import app.content.RosarySetBuilder;
import app.prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private ListView openSettings() {
        // Every data source reports a 1000 ms length with no preparation delay, so media started
        // during launch prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        NavegationDrawer drawer = Robolectric.buildActivity(NavegationDrawer.class).setup().get();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.findViewById(R.id.lvSettings);
    }

    private static View row(ListView list, int position) {
        // A null convertView forces a new row bound to the adapter's current data, never a
        // recycled view with stale values.
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> opening(Context c, boolean subtitles) {
        List<String> texts = new ArrayList<>();
        // Only the first section is read; the flag picks subtitles or titles.
        for (PrayerItem p : new RosarySetBuilder(c).getSections()[0].getPrayers()) {
            texts.add(subtitles ? p.getSubtitle() : p.getTitle());
        }
        return texts;
    }

    private static int[] hourMinute(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(alarm.getTriggerAtMs());
        // Hour and minute come from the default time zone, the same one Calendar.getInstance uses
        // when the test builds its own times.
        return new int[]{cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)};
    }

    @Test
    public void switchAndChoiceChangeTheRosary() {
        ListView list = openSettings();
        Context c = list.getContext();
        assertTrue(opening(c, false).contains(c.getString(R.string.txtApostlesCreed)));

        // Row 2 is a switch; tapping it must remove the Apostles' Creed from the first section.
        tap(list, 2);
        assertFalse(opening(c, false).contains(c.getString(R.string.txtApostlesCreed)));

        row(list, 1).performClick();
        // Choice 1 is picked from the row's dialog; the row must then show entry 1 of the choices
        // array, and the subtitles must switch to the matching content.
        SettingsFragment.dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(c.getResources().getStringArray(R.array.settings_choices_sign_cross)[1],
                ((TextView) row(list, 1).findViewById(R.id.tvSettingsValue)).getText().toString());
        assertTrue(opening(c, true).contains(c.getString(R.string.txtSignCross_two_content)));
        assertFalse(opening(c, true).contains(c.getString(R.string.txtSignCross_one_content)));
    }

    @Test
    public void reminderIsScheduledAtTheChosenTimeAndNotifies() {
        ListView list = openSettings();
        Context c = list.getContext();
        SharedPreferences prefs = c.getSharedPreferences("com.example.rosarioappv2_preferences", Context.MODE_PRIVATE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));

        // The first tap turns the reminder on, and its alarm must be scheduled for 15:00.
        tap(list, 23);
        assertEquals(15, hourMinute(alarms.peekNextScheduledAlarm())[0]);
        assertEquals(0, hourMinute(alarms.peekNextScheduledAlarm())[1]);
        // A second tap must cancel the alarm and store false under the alarm key.
        tap(list, 23);
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(prefs.getBoolean("pref_key_alarm", true));

        tap(list, 23);
        row(list, 24).performClick();
        // 12:05 is entered and confirmed; the row must show it in 12-hour form, and the stored
        // preference must parse back to hour 12, minute 5.
        SettingsFragment.timePickerDialog.updateTime(12, 5);
        SettingsFragment.timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12:05 PM", ((TextView) row(list, 24).findViewById(R.id.tvSettingsValue)).getText().toString());
        Calendar stored = PreferenceStore.parseAlarmTime(prefs, "pref_key_alarm_time");
        assertEquals(12, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, stored.get(Calendar.MINUTE));
        // Exactly one alarm remains, so choosing a new time replaced the earlier alarm instead of
        // adding a second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(12, hourMinute(alarm)[0]);
        assertEquals(5, hourMinute(alarm)[1]);

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The fired alarm's reminder is expected under notification id 1.
        Notification n = shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(c.getString(R.string.txtDailyReminder), n.extras.getString(Notification.EXTRA_TITLE));

        // A time one hour in the past must be moved to a future trigger rather than fire straight
        // away.
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        AlarmReceiver.scheduleDailyAlarm(c, hourAgo.get(Calendar.HOUR_OF_DAY), hourAgo.get(Calendar.MINUTE));
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }
}
