/*
 * Drives the navigation drawer activity through Robolectric with a chosen app language and
 * changelog marker, then checks what it shows. open writes both preferences before the activity is
 * built, because the activity reads them while it starts. It then idles the main looper so that
 * posted work, such as showing the changelog dialog, has run. The tests act on the NavigationView
 * menu and inspect the dialog, the WebView's last loaded page, started intents, toasts and the
 * preference file.
 */
package com.lanveren.rosarioappv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.lanveren.rosarioappv2.activity.NavegationDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Set by open and read afterwards, so the assertions look at the same preference file the
     * activity reads and writes.
     */
    private static SharedPreferences prefs;

    private static NavegationDrawer open(String lang, String changelogSeen) {
        // Gives every media source a default MediaInfo, which the shadow player needs before it
        // accepts a data source set by the activity.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.example.rosarioappv2_preferences", Context.MODE_PRIVATE);
        // commit writes synchronously, so both values are in place when the activity's creation
        // reads them.
        prefs.edit().putString("pref_key_language_app", lang).putString("pref_changelog_check", changelogSeen).commit();
        NavegationDrawer a = Robolectric.buildActivity(NavegationDrawer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Joins every TextView's text depth-first in child order, each followed by a newline; a group
     * holding TextViews "a" and "b" yields "a\nb\n". Buttons count too, since they are TextViews.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void changelogListsNewestReleaseOnceAndMarksItSeen() {
        open("pt", "1.5");
        String shown = texts(ShadowDialog.getLatestDialog().findViewById(R.id.lvContentChangeLog));
        // With 1.5 marked as seen, the dialog must start with the 1.6 entry and list only its
        // three lines, not the older bug-fix line, and must then record 1.6 as seen.
        assertTrue(shown, shown.startsWith("Versão 1.6 "));
        assertTrue(shown, shown.contains("Legendas durante a reprodução de áudio.\nNovas orações finais: Magnificat e À vossa proteção.\nOpção de rezar o Ângelus antes do rosário."));
        assertFalse(shown, shown.contains("Correção de erros."));
        assertEquals("1.6", prefs.getString("pref_changelog_check", null));
        ShadowDialog.getLatestDialog().dismiss();
        // After the dismiss, the latest dialog stays that dismissed one unless a new dialog
        // appears, so isShowing being false shows that a saved 1.6 opens no changelog.
        open("pt", "1.6");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingSectionsLoadTheirPageInSavedLanguage() throws Exception {
        NavegationDrawer a = open("it", "1.6");
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.nav_promises, R.id.nav_benefits, R.id.nav_blessing, R.id.nav_legion_prayers};
        String[] pages = {"promises", "benefits", "blessing", "legion_prayers"};
        for (int i = 0; i < ids.length; i++) {
            menu.performIdentifierAction(ids[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            WebView web = a.findViewById(R.id.webView);
            // The expected page is the asset html/<section>/it.html read as UTF-8, so each section
            // must load the page for the saved language rather than a fixed one.
            try (InputStream in = a.getAssets().open("html/" + pages[i] + "/it.html")) {
                assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), shadowOf(web).getLastLoadDataWithBaseURL().data);
            }
        }
    }

    @Test
    public void shareOffersChooserAndExitFinishes() throws Exception {
        NavegationDrawer a = open("es", "1.6");
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_share, 0);
        // No activity handles a text/plain SEND yet, so nothing starts and a toast reports that no
        // app was found.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.textNotFoundApps), ShadowToast.getTextOfLatestToast());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit activity intents only resolve to filters that carry CATEGORY_DEFAULT, so the
        // registered sharer needs it to be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text must end with a query parameter holding the app's own package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + a.getPackageName()));
        // The Spanish title confirms the saved language reached the menu before the exit item
        // finishes the activity.
        assertEquals("Salir", menu.findItem(R.id.nav_exit).getTitle().toString());
        menu.performIdentifierAction(R.id.nav_exit, 0);
        assertTrue(a.isFinishing());
    }
}
