/*
 * Robolectric tests for the image and counter theme shops. Each test buys, refuses or picks a
 * theme through the shop's dialogs, then checks the balance shown on screen, the encrypted values
 * in the app's SharedPreferences, and which drawable MainActivity loads through Glide. value()
 * brings a row onto the screen, buy() clicks through a purchase, stored() decrypts a preference
 * and model() reads what Glide was asked to load. The first test expects a starting balance of
 * 100, so each test needs fresh preferences.
 */
package com.lanveren.rosarioappv2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CipherUtil;

import com.bumptech.glide.request.SingleRequest;
import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.service.ServiceAudioCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ThemeCoinTest {
    /**
     * Key that stored() and the 39-coin setup give to CipherUtil; the plain-text assertions hold
     * only if the app encrypts its preferences with this same key.
     */
    private static final String KEY = "PLACEHOLDERKEY16";

    private static SharedPreferences prefs() {
        // The tests read and write this preferences file directly, so its name has to be the one
        // the activities use.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.rosarioappv2_preferences", Context.MODE_PRIVATE);
    }

    private static String stored(String key) {
        return CipherUtil.decrypt(prefs().getString(key, ""), KEY);
    }

    private static TextView value(Activity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.rvContent);
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tvValue);
    }

    private static void buy(Activity a, int pos) {
        ((View) value(a, pos).getParent()).performClick();
        // Accepts the purchase, then idles the looper so the row rebinds and shows settings_owned
        // instead of its price.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.settings_owned), value(a, pos).getText().toString());
        // Fetches the latest dialog again, which is the one the purchase opened; its positive
        // button is expected to finish the shop activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    private static MainActivity rosary() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric delivers this binder to any bindService call for ServiceAudioCounter, so
        // MainActivity gets a connected service during setup().
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceAudioCounter.class),
                Robolectric.buildService(ServiceAudioCounter.class).create().get().onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Object model(Activity a, int viewId) throws Exception {
        // Glide keeps its request as the view's tag under glide_custom_view_target_tag; the
        // private field model holds what was passed to load(), here a drawable resource id.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(a.findViewById(viewId).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void buyImageAndRosaryShowsIt() throws Exception {
        ThemeImageCoinActivity a = Robolectric.buildActivity(ThemeImageCoinActivity.class).setup().get();
        TextView total = a.findViewById(R.id.tvTotalValue);
        assertEquals("100", total.getText().toString());
        // The balance goes from 100 to 60, so the theme at row 3 costs 40; the choice is stored as
        // "3", and MainActivity then shows advocacion_fatima.
        buy(a, 3);
        assertEquals("60", total.getText().toString());
        assertEquals("60", stored("pref_key_cvn"));
        assertEquals("3", stored("pref_key_theme_image"));
        assertEquals(R.drawable.advocacion_fatima, model(rosary(), R.id.iwVirginMainCounter));
    }

    @Test
    public void buyCounterAndRosaryShowsIt() throws Exception {
        ThemeCounterCoinActivity a = Robolectric.buildActivity(ThemeCounterCoinActivity.class).setup().get();
        buy(a, 3);
        assertEquals("60", ((TextView) a.findViewById(R.id.tvTotalValue)).getText().toString());
        assertEquals("60", stored("pref_key_cvn"));
        assertEquals("3", stored("pref_key_theme_counter"));
        MainActivity m = rosary();
        // Counter theme 3 changes more than one view: perlaaluminio on iwCounter1 and rosa_azul on
        // iwCounter9.
        assertEquals(R.drawable.perlaaluminio, model(m, R.id.iwCounter1));
        assertEquals(R.drawable.rosa_azul, model(m, R.id.iwCounter9));
    }

    @Test
    public void notEnoughCoinsAndOwnedItemIsFree() {
        prefs().edit().putString("pref_key_cvn", CipherUtil.encrypt("39", KEY)).commit();
        ThemeImageCoinActivity a = Robolectric.buildActivity(ThemeImageCoinActivity.class).setup().get();
        ((View) value(a, 2).getParent()).performClick();
        assertEquals(a.getString(R.string.txtMessageNotMoney), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvSubTitle)).getText().toString());
        ((View) value(a, 0).getParent()).performClick();
        a.findViewById(R.id.fabButton).performClick();
        assertTrue(a.isFinishing());
        assertEquals("39", stored("pref_key_cvn"));
        assertEquals("0", stored("pref_key_theme_image"));
        assertEquals("40", value(a, 2).getText().toString());
    }

    /**
     * Encrypts with its own AES/CBC key and IV and Base64 encoding rather than through CipherUtil
     * with KEY, producing preferences in a format that MainApplication has to read.
     */
    private static String oldCipher(String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("EXAMPLE_KEY_0123".getBytes("UTF-8"), "AES"), new IvParameterSpec("RandomInitVector".getBytes("UTF-8")));
        return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.DEFAULT);
    }

    @Test
    public void oldPrefsSurviveRestart() throws Exception {
        // Two list entries, positions 0 and 1, both with status true and value 0; the assertions
        // below expect them to show as owned.
        String owned = "{\"image_position\":0,\"status\":true,\"value\":0},{\"image_position\":1,\"status\":true,\"value\":0}";
        // clear() first, so that only values in this other format are present.
        prefs().edit().clear().putString("pref_key_cvn", oldCipher("250"))
                .putString("pref_key_theme_image", oldCipher("1")).putString("pref_key_theme_counter", oldCipher("1"))
                .putString("pref_key_images_coins", oldCipher("{\"data\":[" + owned + "]}"))
                .putString("pref_key_counters_coins", oldCipher("{\"data\":[" + owned + "]}")).commit();
        // Runs the application's startup on the real base context; the checks below show that
        // afterwards the balance 250, row 1 as owned and theme 1 can all be read.
        new MainApplication().attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());

        ThemeImageCoinActivity images = Robolectric.buildActivity(ThemeImageCoinActivity.class).setup().get();
        assertEquals("250", ((TextView) images.findViewById(R.id.tvTotalValue)).getText().toString());
        assertEquals(images.getString(R.string.settings_owned), value(images, 1).getText().toString());
        assertEquals("40", value(images, 24).getText().toString());
        ThemeCounterCoinActivity counters = Robolectric.buildActivity(ThemeCounterCoinActivity.class).setup().get();
        assertEquals(counters.getString(R.string.settings_owned), value(counters, 1).getText().toString());
        assertEquals("40", value(counters, 10).getText().toString());
        MainActivity m = rosary();
        assertEquals(R.drawable.advocacion_pastora, model(m, R.id.iwVirginMainCounter));
        assertEquals(R.drawable.perla2, model(m, R.id.iwCounter1));
    }
}
