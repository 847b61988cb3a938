/*
 * Opens the drawer sections and the app's other screens under a chosen language and checks that
 * each shows the expected translated text. app stores the language before a screen is built, since
 * screens read it as they start. texts collects every TextView's text from a screen's view tree,
 * and from its showing dialog when there is one, so an assertion can look for one exact string
 * anywhere on screen. The last test uses a small screen to check how the language list marks a
 * tapped row.
 */
package com.lanveren.rosarioappv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fragments.*;
import app.util.LanguageHelper;

import com.google.android.material.navigation.NavigationView;
import com.lanveren.rosarioappv2.activity.*;
import com.lanveren.rosarioappv2.service.ServiceAudioCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Also gives the shadow media player a default MediaInfo for any source, which it needs before
     * a screen can set one.
     */
    private static Application app(String lang) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.example.rosarioappv2_preferences", Context.MODE_PRIVATE)
                .edit().putString("pref_key_language_app", lang).commit();
        return app;
    }

    /**
     * Adds each TextView's text depth-first to out and returns out, so a dialog's texts can be
     * appended to a list that already holds the screen's.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void drawerSectionsOpenWithTranslatedTitles() {
        Application app = app("es");
        NavegationDrawer a = Robolectric.buildActivity(NavegationDrawer.class,
                new Intent(app, NavegationDrawer.class).putExtra("LanguageChange", true)).setup().get();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Rows follow menu order: the i-th menu item must open the fragment class and Spanish
        // action bar title in row i, so reordering the menu means reordering this table.
        Object[][] sections = {{StartFragment.class, "Inicio"}, {MysteriesFragment.class, "Misterios"},
                {ModePrayingFragment.class, "Cómo rezar el Rosario"}, {CommonPrayersFragment.class, "Oraciones comunes"},
                {LegionPrayersFragment.class, "Oraciones de la Legión de María"}, {PromisesFragment.class, "Promesas del Rosario"},
                {BenefitsFragment.class, "Beneficios del Rosario"}, {BlessingFragment.class, "Bendición"},
                {SettingsFragment.class, "Ajustes"}, {AboutFragment.class, "Acerca de"}};
        for (int i = 0; i < sections.length; i++) {
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sections[i][0], a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
            assertEquals(sections[i][1], a.getSupportActionBar().getTitle().toString());
        }
        // The first back press returns from the last section to the start section, and a second
        // one finishes the activity.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StartFragment);
        assertEquals("Inicio", a.getSupportActionBar().getTitle().toString());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void subScreensOpenWithCallerExtrasInSavedLanguage() {
        Application app = app("it");
        // Screens that bind ServiceAudioCounter receive the binder of a real created service
        // instead of failing to bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceAudioCounter.class),
                Robolectric.buildService(ServiceAudioCounter.class).create().get().onBind(null));
        // Each row holds the activity, the extras a caller would pass, and one text the screen
        // must show in Italian.
        Object[][] screens = {
                {MainActivity.class, new Intent(), "MISTERI"},
                {MysteryActivity.class, new Intent().putExtra("title", "Misteri Luminosi").putExtra("number_mystery", 2)
                        .putExtra("icon_mystery", R.drawable.gozosos), "Il Battesimo nel Giordano"},
                {ChooseLanguageActivity.class, new Intent(), "Seleziona la tua lingua"},
                {IntentionOrDefunctActivity.class, new Intent().putExtra("type_activity", "DEFUNCT")
                        .putExtra("name_activity", "Defunti"), "L'app ha bisogno della seguente autorizzazione: archiviazione"},
                {ThemeImageCoinActivity.class, new Intent(), "Cambia immagine"},
                {ThemeCounterCoinActivity.class, new Intent(), "Stile 1"},
                {LegalActivity.class, new Intent(), "Termini d'uso"},
                {TourBoardingActivity.class, new Intent(), "Benvenuto"}};
        for (Object[] s : screens) {
            Class<? extends Activity> type = ((Class<?>) s[0]).asSubclass(Activity.class);
            // setClass keeps the row's extras while pointing the intent at the row's activity.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, ((Intent) s[1]).setClass(app, type)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = texts(c.get().getWindow().getDecorView(), new ArrayList<>());
            Dialog d = ShadowDialog.getLatestDialog();
            // Expected texts such as the storage permission message are searched for in a showing
            // dialog as well as in the activity's own views.
            if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), shown);
            // contains compares whole strings, so the expected text must equal one TextView's full
            // text, not just part of it.
            assertTrue(type.getSimpleName() + " " + shown, shown.contains(s[2]));
            c.pause().stop().destroy();
        }
    }

    @Test
    @Config(qualifiers = "w160dp-h480dp")
    public void tappedLanguageIsMarkedWhenTheSavedOneIsScrolledAway() {
        app("pt");
        ChooseLanguageActivity a = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvContainerLanguage);
        // Scrolling to position 3 and back to 0 means row 0 is bound again after the list has been
        // scrolled, not only on its first layout.
        rows.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View spanish = rows.findViewHolderForAdapterPosition(0).itemView;
        spanish.performClick();
        // The tapped row's card must become fully opaque and its language must be saved as the
        // current one.
        assertEquals(1f, spanish.findViewById(R.id.cvChooseLanguage).getAlpha(), 0f);
        assertEquals("es", LanguageHelper.getSavedLanguage(a));
    }
}
