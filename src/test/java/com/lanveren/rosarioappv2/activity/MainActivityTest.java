/*
 * Drives the prayer counter screen with the glorious mysteries selected, once with audio and once
 * without. start stores the mystery and the audio choice before the activity is built, and gives
 * the shadow media player a 5000 ms clip with no preparation delay. The audio test binds a real
 * ServiceAudioCounter and advances the looper clock in fixed steps, to follow the subtitle against
 * playback. The other test clicks Next and checks the bead counters and titles.
 */
package com.lanveren.rosarioappv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.service.ServiceAudioCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start(boolean audio) {
        // MediaInfo(5000, 0) means a 5000 ms duration and a 0 ms preparation delay, so players are
        // ready at once and each clip lasts 5 s of playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.example.rosarioappv2_preferences", Context.MODE_PRIVATE).edit()
                .putInt("pref_key_selected_mystery", 4).putBoolean("pref_key_audio", audio).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void firstPrayerPlaysWithItsSubtitleFollowingThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceAudioCounter service = Robolectric.buildService(ServiceAudioCounter.class).create().get();
        // Binding to ServiceAudioCounter hands the activity this same service, so the test and the
        // activity share one media player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceAudioCounter.class), service.onBind(null));
        MainActivity a = start(true);
        idle(0);
        // The activity asks the service by intent to play the first clip in the default English
        // language; Robolectric does not run started services by itself, so onStartCommand is
        // called by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("audio/en/001_glo.mp3", started.getStringExtra("media"));
        service.onStartCommand(started, 0, 1);

        idle(500);
        assertTrue(service.getMediaPlayer().isPlaying());
        // EMULATE makes calls in a state the real player would reject behave as on a device
        // instead of being ignored.
        shadowOf(service.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertEquals("Glorious Mysteries", text(a, R.id.tvSubtitleContent));
        a.findViewById(R.id.bPlay).performClick();
        // While playback is paused for 10 s the subtitle stays unchanged, so it follows the
        // player, not the clock.
        idle(10000);
        assertFalse(service.getMediaPlayer().isPlaying());
        assertEquals("Glorious Mysteries", text(a, R.id.tvSubtitleContent));
        a.findViewById(R.id.bPlay).performClick();
        // After resuming, the subtitle clears within 3 s and shows the next prayer 2 s after that.
        idle(3000);
        assertEquals("", text(a, R.id.tvSubtitleContent));
        idle(2000);
        assertEquals("Sign of the Cross", text(a, R.id.tvSubtitleContent));

        a.findViewById(R.id.bStop).performClick();
        // Stopping clears the subtitle within 1 s.
        idle(1000);
        assertEquals("", text(a, R.id.tvSubtitleContent));
    }

    @Test
    public void nextButtonCountsTheBeads() {
        MainActivity a = start(false);
        View next = a.findViewById(R.id.bNext);
        // Four clicks, each followed by an idle so posted updates run, reach the announcement of
        // the first glorious mystery.
        for (int i = 0; i < 4; i++) { next.performClick(); idle(0); }
        assertEquals(a.getString(R.string.txtMysteryOne), text(a, R.id.tvTitleOptNumberMystery));
        assertEquals(a.getString(R.string.txtMysteryGloriousOneTitle), text(a, R.id.tvTitleOptContentMystery));
        // Clicks 5 to 7 reach the first Hail Mary: bead one is shown, bead two is not, and the
        // subtitle is the prayer with its HTML stripped, as the TextView shows it.
        for (int i = 0; i < 3; i++) next.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iwCounter1).getVisibility());
        ImageView rosaryImage = a.findViewById(R.id.iwVirginMainCounter);
        assertEquals(255, rosaryImage.getImageAlpha());
        assertEquals(View.GONE, a.findViewById(R.id.iwCounter2).getVisibility());
        assertEquals(Html.fromHtml(a.getString(R.string.txtHailMary_content)).toString(), text(a, R.id.tvSubtitleContent));
        // Nine more clicks, 16 in all, reach the tenth bead.
        for (int i = 0; i < 9; i++) next.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iwCounter10).getVisibility());
        // Three more clicks, 19 in all, announce the second mystery and hide bead one again.
        for (int i = 0; i < 3; i++) next.performClick();
        assertEquals(a.getString(R.string.txtMysteryTwo), text(a, R.id.tvTitleOptNumberMystery));
        assertEquals(View.GONE, a.findViewById(R.id.iwCounter1).getVisibility());
    }
}
