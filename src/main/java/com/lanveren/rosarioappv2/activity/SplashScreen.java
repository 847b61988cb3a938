/*
 * Runs a seven-second splash with one-second ticks. Each tick moves a progress bar, pulses one of
 * six rose images, cycles the dots of a loading label and shifts the rose colours by one place.
 * When the timer finishes, a stored onboarding flag picks the next activity: the drawer screen if
 * the tour was done, otherwise the tour. The splash then finishes. Crash reporting is started
 * before the views are set up.
 */
package com.lanveren.rosarioappv2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.BackgroundLoader;
import app.util.FontLoader;
import app.util.LanguageHelper;
import app.prefs.PreferenceStore;

import com.lanveren.rosarioappv2.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class SplashScreen extends AppCompatActivity {

    private ProgressBar progressBar = null;
    private LinearLayout splashLayout = null;
    private ImageView countImageA = null;
    private ImageView countImageB = null;
    private ImageView countImageC = null;
    private ImageView countImageD = null;
    private ImageView countImageE = null;
    private ImageView countImageF = null;
    /**
     * Six drawables, one per rose view. applyRoseBackgrounds pairs them by index, so the array
     * length must match roseViews.
     */
    private int[] rosePalette = {R.drawable.rosaroja_grande_sin_hoja, R.drawable.rosa_azul_sin_hoja,
            R.drawable.rosablanca_grande, R.drawable.rosaroja_grande_sin_hoja,
            R.drawable.rosa_azul_sin_hoja, R.drawable.rosablanca_grande};
    private ImageView[] roseViews = new ImageView[6];
    private Animation roseAnimation = null;
    private TextView loadingText = null;
    private PreferenceStore pf = null;
    /**
     * Cycles 1, 2, 3 and is then reset to 1 by updateLoadingText.
     */
    private int dotCount = 1;
    private CountDownTimer countdown = null;

    private void applyRoseBackgrounds() {
        for (int i = 0; i < roseViews.length; i++)
            setRoseBackground(roseViews[i], rosePalette[i]);
    }

    private void collectRoseViews() {
        roseViews[0] = countImageA;
        roseViews[1] = countImageB;
        roseViews[2] = countImageC;
        roseViews[3] = countImageD;
        roseViews[4] = countImageE;
        roseViews[5] = countImageF;
    }

    /**
     * Turns the remaining time into whole seconds elapsed: 3999 ms left gives (7000 - 3999) / 1000
     * = 3.
     */
    private int elapsedSeconds(long millisUntilFinished) {
        return (int) ((7000 - millisUntilFinished) / 1000);
    }

    private void setRoseBackground(ImageView imageView, int drawableId) {
        imageView.setBackgroundDrawable(getResources().getDrawable(drawableId));
    }

    private void animateRose(int index) {
        roseViews[index].startAnimation(roseAnimation);
    }

    /**
     * Appends dotCount dots to the loading text. After the third call dotCount is 4, so the fourth
     * call resets it and shows one dot again.
     */
    private void updateLoadingText() {
        if (dotCount > 3) dotCount = 1;
        String animatedDots = "";
        for (int i = 0; i < dotCount; i++) {
            animatedDots += ".";
        }
        String dotLoadString = getResources().getString(R.string.textLoad) + animatedDots;
        loadingText.setText(dotLoadString);
        dotCount++;
    }

    /**
     * Shifts every colour one place left and moves the first to the end, so [red, blue, white,
     * red, blue, white] becomes [blue, white, red, blue, white, red]. The views are then redrawn
     * with the new order.
     */
    private void rotateRosePalette() {
        int[] updatedPalette = new int[rosePalette.length];
        for (int i = 0; i < rosePalette.length; i++) {
            if (i < rosePalette.length - 1)
                updatedPalette[i] = rosePalette[i + 1];
            else
                updatedPalette[i] = rosePalette[0];
        }
        rosePalette = updatedPalette;
        applyRoseBackgrounds();
    }

    private void startCountdown() {
        countdown = new CountDownTimer(7000, 1000) {
            public void onTick(long millisUntilFinished) {
                // A tick at 6999 ms left gives 0, and one at 1999 ms left gives 5. The 7000 must
                // match the timer duration.
                int segundos = elapsedSeconds(millisUntilFinished);
                // A late tick with under 2000 ms left would give 6, past the last rose index 5, so
                // it is skipped.
                if (segundos <= 5) {
                    progressBar.setProgress(segundos);
                    animateRose(segundos);
                    updateLoadingText();
                    rotateRosePalette();
                }
            }

            // finish() removes the splash from the back stack, so back from the next screen does
            // not return here.
            public void onFinish() {
                if (PreferenceStore.getBoolean(pf.getPrefs(), "pref_tour_boarding"))
                    startActivity(new Intent(getApplicationContext(), NavegationDrawer.class));
                else
                    startActivity(new Intent(getApplicationContext(), TourBoardingActivity.class));
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving or rotating the splash stops its timer; a rotated splash starts a new one.
        countdown.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageHelper.applySavedLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Crashlytics is registered through Fabric with debuggable set to false before any view
        // work.
        Fabric.Builder fabricBuilder = new Fabric.Builder(this);
        fabricBuilder.kits(new Kit[]{new Crashlytics()});
        fabricBuilder.debuggable(false);
        Fabric fabric = fabricBuilder.build();
        Fabric.with(fabric);
        // Asignación de valores: cajas de texto y barra de progreso.
        progressBar = (ProgressBar) findViewById(R.id.pbLoad);
        splashLayout = (LinearLayout) findViewById(R.id.iwVirgin);
        countImageA = (ImageView) findViewById(R.id.iwCountA);
        countImageB = (ImageView) findViewById(R.id.iwCountB);
        countImageC = (ImageView) findViewById(R.id.iwCountC);
        countImageD = (ImageView) findViewById(R.id.iwCountD);
        countImageE = (ImageView) findViewById(R.id.iwCountE);
        countImageF = (ImageView) findViewById(R.id.iwCountF);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        BackgroundLoader.loadBackground(this, R.drawable.conceptioncolor, splashLayout);
        roseAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
        Typeface typeface = FontLoader.loadTypeface(this);
        loadingText.setTypeface(typeface);
        progressBar.setMax(5);
        // The bar's maximum of 5 matches the highest elapsed-second value that ticks pass on. The
        // bar is hidden here, though ticks still update its progress.
        progressBar.setVisibility(View.INVISIBLE);
        pf = new PreferenceStore(getApplicationContext());
        pf.openMainPrefs();
        // Must run after the findViewById calls above and before applyRoseBackgrounds, or the
        // array would hold null views.
        collectRoseViews();
        applyRoseBackgrounds();
        startCountdown();
    }
}
