/*
 * Robolectric tests for the start screen that the drawer activity shows first: background music,
 * the two-part title, the mystery chooser popup, and the ad button with rewarded coins. start()
 * registers the music resource with a 1000 ms length and no preparation delay, launches the
 * activity and idles the looper. Preferences are read from the same shared-preferences file the
 * app writes.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.util.CipherUtil;

import com.google.android.gms.ads.MobileAds;
import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.NavegationDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.rosarioappv2_preferences", Context.MODE_PRIVATE);
    }

    private static DataSource music() {
        Context c = RuntimeEnvironment.getApplication();
        // The URI must be the same one the app uses as the music source, or the registered media
        // info would not match it.
        return DataSource.toDataSource(c, Uri.parse("android.resource://" + c.getPackageName() + "/raw/soundbackgroundstart"));
    }

    private static NavegationDrawer start() {
        ShadowMediaPlayer.addMediaInfo(music(), new ShadowMediaPlayer.MediaInfo(1000, 0));
        NavegationDrawer a = Robolectric.buildActivity(NavegationDrawer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void musicPlaysWhenScreenReturnsBeforeItIsPrepared() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes calls made in the wrong player state behave as on a device instead of
            // throwing, so starting before preparation ends is reproduced.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        // A 500 ms preparation delay keeps the player preparing while the activity pauses and
        // resumes.
        ShadowMediaPlayer.addMediaInfo(music(), new ShadowMediaPlayer.MediaInfo(1000, 500));
        Robolectric.buildActivity(NavegationDrawer.class).setup().pause().resume();
        MediaPlayer music = players.get(0);
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(music).getState());
        // Running one second of looper time lets preparation finish, and the music must then play
        // even though resume came before it was ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(music.isPlaying());
    }

    @Test
    public void titleShowsAndMysteryChooserWritesChoice() {
        NavegationDrawer a = start();
        LinearLayout title = a.findViewById(R.id.lvTitle);
        assertEquals(2, title.getChildCount());
        assertEquals(a.getString(R.string.app_name01), ((TextView) title.getChildAt(0)).getText().toString());
        assertEquals(a.getString(R.string.app_name02), ((TextView) title.getChildAt(1)).getText().toString());
        assertTrue(title.getChildAt(1).isShown());
        // Drawing into an offscreen bitmap runs each title view's onDraw, so an exception in
        // either drawing pass fails the test.
        title.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));

        ImageView selector = a.findViewById(R.id.bSelectMystery);
        selector.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.lvMysteries);
        assertEquals(5, list.getCount());
        View row = list.getChildAt(2);
        // Choosing row 2 must store index 2, check that row's radio button and swap the selector's
        // image.
        list.performItemClick(row, 2, 2);
        assertEquals(2, prefs().getInt("pref_key_selected_mystery", -1));
        assertTrue(((RadioButton) row.findViewById(R.id.rbMystery)).isChecked());
        assertEquals(R.drawable.luminosos, shadowOf(selector.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adButtonWithoutAdAndRewardCredit() {
        NavegationDrawer a = start();
        a.findViewById(R.id.bAds).performClick();
        // With no ad loaded, the button must show a dialog with this message instead.
        assertEquals(a.getString(R.string.txtAdShow), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // rewardForTest grants the given amount directly; the balance is stored encrypted, so each
        // check decrypts it and compares the text.
        MobileAds.getRewardedVideoAdInstance(a).rewardForTest(100);
        assertEquals("200", CipherUtil.decrypt(prefs().getString("pref_key_cvn", ""), "PLACEHOLDERKEY16"));
        // The toast adds the credited amount in parentheses after the reward message.
        assertEquals(a.getString(R.string.txtRewardObtained) + " (100 Coins)", ShadowToast.getTextOfLatestToast());
        MobileAds.getRewardedVideoAdInstance(a).rewardForTest(900);
        assertEquals("1000", CipherUtil.decrypt(prefs().getString("pref_key_cvn", ""), "PLACEHOLDERKEY16"));
    }
}
