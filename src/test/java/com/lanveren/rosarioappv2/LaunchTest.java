/*
 * Follows the app from launch: the application object, the splash screen's delayed hand-off, and
 * the tour that ends in the navigation drawer. splashNext builds the splash and advances the main
 * looper's clock in two steps. It then returns the intent the splash started, so each test can
 * assert which screen comes next. The pref_tour_boarding preference decides between the tour and
 * the drawer, and the tour's Skip or Finish button sets it.
 */
package com.lanveren.rosarioappv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.StartFragment;

import com.lanveren.rosarioappv2.activity.MainApplication;
import com.lanveren.rosarioappv2.activity.NavegationDrawer;
import com.lanveren.rosarioappv2.activity.SplashScreen;
import com.lanveren.rosarioappv2.activity.TourBoardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Runs before every test so the shadow media player accepts any data source a screen sets
     * while starting.
     */
    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.rosarioappv2_preferences", Context.MODE_PRIVATE);
    }

    /**
     * After 6 s nothing has started, and after 2 more the splash is finishing and has started its
     * successor, so the delay is over 6 s and at most 8 s.
     */
    private static Intent splashNext() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // peek leaves the started intent queued, unlike getNextStartedActivity below, which
        // consumes the intent it returns.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallWritesDefaultsAndOpensTour() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The application must have written these defaults on creation, before any activity runs,
        // with the changelog already marked as seen at 1.6.
        assertTrue(prefs().getString("pref_key_cvn", "").length() > 0);
        assertEquals("1.6", prefs().getString("pref_changelog_check", null));
        assertEquals(TourBoardingActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void leftSplashOpensNothing() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Destroying the splash before its delay runs out must cancel the pending hand-off, so
        // nothing has started 8 s later.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void doneTourOpensDrawerOnStart() {
        // With the tour marked done, the splash goes straight to the drawer, which must open on
        // the start section with its title.
        prefs().edit().putBoolean("pref_tour_boarding", true).commit();
        Intent next = splashNext();
        assertEquals(NavegationDrawer.class.getName(), next.getComponent().getClassName());
        AppCompatActivity drawer = Robolectric.buildActivity(NavegationDrawer.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StartFragment);
        assertEquals(drawer.getString(R.string.textStart), drawer.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void tourSkipAndFinishMarkDoneAndOpenDrawer() {
        // Runs once with 0 Next clicks, where Skip shows and Finish is hidden, and once with 5,
        // where that is reversed. The flag is reset first so both runs begin with an unfinished
        // tour.
        for (int pages : new int[]{0, 5}) {
            prefs().edit().putBoolean("pref_tour_boarding", false).commit();
            Activity tour = Robolectric.buildActivity(TourBoardingActivity.class).setup().get();
            for (int i = 0; i < pages; i++) tour.findViewById(R.id.bNext).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages == 5, tour.findViewById(R.id.bFinish).isShown());
            assertEquals(pages == 0, tour.findViewById(R.id.bSkip).isShown());
            tour.findViewById(pages == 5 ? R.id.bFinish : R.id.bSkip).performClick();
            assertTrue(prefs().getBoolean("pref_tour_boarding", false));
            assertEquals(NavegationDrawer.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
            assertTrue(tour.isFinishing());
        }
    }
}
