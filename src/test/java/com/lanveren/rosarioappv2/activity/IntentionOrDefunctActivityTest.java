/*
 * Tests the activity that keeps the DEFUNCT and SPECIAL_INTENTION lists, reached as a user would
 * reach it, from a row of the drawer's settings list. open starts the drawer on its settings
 * section, clicks a row and builds the activity from the intent that click started, with text to
 * speech set up to succeed. Helpers fill and confirm the entry dialogs. The tests then check the
 * list rows, the text passed to synthesizeToFile and the preference string each list is saved to.
 * The controller field is kept so a test can drive the activity's lifecycle afterwards.
 */
package com.lanveren.rosarioappv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.LanguageHelper;

import com.lanveren.rosarioappv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IntentionOrDefunctActivityTest {
    private ActivityController<IntentionOrDefunctActivity> controller;

    /**
     * settingsRow is a position in the drawer's settings list; 17 leads to DEFUNCT and 19 to
     * SPECIAL_INTENTION, which the type_activity assertion checks.
     */
    private IntentionOrDefunctActivity open(int settingsRow, String type) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage up front lets the activity go to its list screen; ScreensTest shows it
        // displaying a storage permission message otherwise.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        // Registers a package under that name, so a lookup for it finds it installed.
        shadowOf(app.getPackageManager()).installPackage(tts);
        NavegationDrawer drawer = Robolectric.buildActivity(NavegationDrawer.class,
                new Intent().putExtra("LanguageChange", true)).setup().get();
        idle();
        ListView settings = drawer.findViewById(R.id.lvSettings);
        settings.performItemClick(null, settingsRow, settingsRow);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(type, next.getStringExtra("type_activity"));
        controller = Robolectric.buildActivity(IntentionOrDefunctActivity.class, next).setup();
        IntentionOrDefunctActivity activity = controller.get();
        idle();
        // Sets the result the shadow reports for synthesizeToFile to SUCCESS, on the engine the
        // activity has just created.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(String name, String intention) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null name leaves the name field alone, since special intentions are entered with the
        // intention text only.
        if (name != null) ((EditText) dialog.findViewById(R.id.edName)).setText(name);
        ((EditText) dialog.findViewById(R.id.edIntention)).setText(intention);
        dialog.findViewById(R.id.bAccept).performClick();
        idle();
    }

    private static String text(ListView list, int row, int id) {
        // getChildAt takes a visible child index, which matches the list position only while the
        // list sits at the top, as these short lists do.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void delete(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.bDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation must carry the delete message before its positive button is clicked.
        assertEquals(list.getContext().getString(R.string.txtMsgDelete), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String recorded() {
        // The last text the activity passed to synthesizeToFile, which the tests expect as the
        // name, a period, a newline and the intention.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFileText();
    }

    private static String stored(IntentionOrDefunctActivity a, String key) {
        // Mode 0 is MODE_PRIVATE; a missing key reads as the empty string.
        return a.getSharedPreferences("com.example.rosarioappv2_preferences", 0).getString(key, "");
    }

    @Test
    public void defunctListAddsEditsAndDeletes() {
        IntentionOrDefunctActivity a = open(17, "DEFUNCT");
        ListView list = a.findViewById(R.id.lvList);
        a.findViewById(R.id.bAdd).performClick();
        fill("Ana", "Rest in peace");
        assertEquals("Ana.\nRest in peace", recorded());
        assertEquals("Ana", text(list, 0, R.id.tvTitle));
        assertEquals("Rest in peace", text(list, 0, R.id.tvSubTitle));
        // Once the list has an entry, further entries are added through the floating button.
        a.findViewById(R.id.fabButton).performClick();
        fill("Luis", "Eternal rest");
        // Clicking a row opens the same dialog for editing; the edited entry keeps position 0 and
        // its text is synthesized again.
        list.performItemClick(list.getChildAt(0), 0, 0);
        fill("Ana Maria", "Rest in peace");
        assertEquals("Ana Maria.\nRest in peace", recorded());
        assertEquals("Ana Maria", text(list, 0, R.id.tvTitle));
        assertEquals("Luis", text(list, 1, R.id.tvTitle));
        delete(list, 0);
        assertEquals(1, list.getCount());
        assertEquals("Luis", text(list, 0, R.id.tvTitle));
        // After the first row is deleted, only the remaining entry is left in the saved
        // preference.
        assertTrue(stored(a, "pref_key_set_defunct").contains("Luis"));
        assertFalse(stored(a, "pref_key_set_defunct").contains("Ana"));
    }

    @Test
    public void specialIntentionListAddsEditsAndDeletes() {
        IntentionOrDefunctActivity a = open(19, "SPECIAL_INTENTION");
        ListView list = a.findViewById(R.id.lvList);
        a.findViewById(R.id.bAdd).performClick();
        fill(null, "For peace");
        assertEquals("For peace", text(list, 0, R.id.tvTitle));
        // Special intentions have no subtitle, so that view is GONE rather than shown empty.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvSubTitle).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        fill(null, "For the sick");
        assertEquals("For the sick", text(list, 0, R.id.tvTitle));
        assertTrue(stored(a, "pref_key_set_special_intention").contains("For the sick"));
        delete(list, 0);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bAdd).getVisibility());
        // An empty list is saved as the text [], and the add button for the empty list is shown
        // again.
        assertEquals("[]", stored(a, "pref_key_set_special_intention"));
    }

    @Test
    public void restartKeepsTheEnginesAndCancelStopsThePreview() {
        IntentionOrDefunctActivity a = open(17, "DEFUNCT");
        TextToSpeech synthesizer = ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.pause().stop().restart().start().resume();
        idle();
        // The pause, stop and restart cycle must keep the existing synthesizer instead of creating
        // a new engine, so the last instance is still the same object.
        assertSame(synthesizer, ShadowTextToSpeech.getLastTextToSpeechInstance());

        ListView list = a.findViewById(R.id.lvList);
        a.findViewById(R.id.bAdd).performClick();
        fill("Ana", "Rest in peace");
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The player is a second engine held in a private field and read by reflection, so
        // renaming that field breaks this test.
        TextToSpeech player = ReflectionHelpers.getField(a, "ttsPlayer");
        ShadowTextToSpeech.addLanguageAvailability(new Locale(LanguageHelper.getCurrentLanguage()));
        // Marks the current language as available and then runs the player's init callback by
        // hand, so the player finishes setting up as after a successful start.
        shadowOf(player).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.lvTTS).performClick();
        assertEquals("Ana.\nRest in peace", shadowOf(player).getLastSpokenText());
        edit.findViewById(R.id.bCancel).performClick();
        idle();
        // Cancelling the edit dialog must stop the preview that the lvTTS click started.
        assertTrue(shadowOf(player).isStopped());
    }
}
