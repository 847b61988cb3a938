/*
 * Runs the six-page intro tour shown in a ViewPager, with a dot indicator per page and a
 * background color per page. As the user swipes, the background blends between the current and
 * next page colors. On selection the indicators, status bar and Skip/Next/Finish buttons are
 * updated, with page 5 treated as the last. Skip and Finish both store a flag marking the tour as
 * done, open the main drawer screen and close the tour.
 */
package com.lanveren.rosarioappv2.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.settings.list.MainPagerAdapter;
import app.prefs.PreferenceStore;
import app.util.DrawableTint;
import app.util.LanguageHelper;

import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TourBoardingActivity extends AppCompatActivity {

    ViewPager viewPager;
    Button finishButton, skipButton;
    ImageButton nextButton;
    MainPagerAdapter pagerAdapter;
    ImageView[] indicators;

    private LinearLayout indicatorLayout;

    /**
     * Index of the page shown. Next increments it, and onPageSelected resets it to the page
     * actually reached.
     */
    int currentPage = 0; /* You can choose a specific page */

    /**
     * Copies the list into an int array in iteration order. A null element would throw
     * NullPointerException when unboxed.
     */
    public static int[] toIntArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        Iterator<Integer> iterator = list.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next();
        }
        return ret;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_boarding);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        nextButton = (ImageButton) findViewById(R.id.bNext);

        // On API 21 and below the chevron is tinted white in code before being set on the button.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable chevron = ContextCompat.getDrawable(this, R.drawable.ic_chevron_right_24dp);
            Drawable icon = DrawableTint.tint(chevron, Color.WHITE);
            nextButton.setImageDrawable(icon);
        }

        indicatorLayout = (LinearLayout) findViewById(R.id.llIndicator);

        // Fixes the number of dots. The literal 5 used below as the last page and getPageColors'
        // padding both rely on this count of six.
        final int totalScreen = 6;
        indicators = new ImageView[totalScreen];

        skipButton = (Button) findViewById(R.id.bSkip);
        finishButton = (Button) findViewById(R.id.bFinish);

        // Calculamos las dimensiones de los indicadores de posisiones que se crearan
        // dinamicamente
        final int dimension = (int) this.getResources().getDimension(R.dimen._7sdp);

        // Creamos dinamicamente cada uno de los indicadores con las mismas caracteristicas
        for (int i = 0; i < indicators.length; i++) {
            ImageView indicator = new ImageView(getApplicationContext());
            // Agregamos las dimensiones al indicador
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension,
                    dimension);

            // Bottom and right margins equal the dot size, so the dots are spaced one dot-width
            // apart.
            params.bottomMargin = dimension;
            params.rightMargin = dimension;

            indicator.setLayoutParams(params);
            indicator.setBackground(getResources().getDrawable(R.drawable.indicator_unselected));
            // Agregamos los indicadores creados a la vista
            indicatorLayout.addView(indicator);
            indicators[i] = indicator;
        }

        viewPager = (ViewPager) findViewById(R.id.vpContainer);

        viewPager.setAdapter(pagerAdapter);
        // The pager starts at currentPage, and the next line marks the matching dot, since no
        // page-selected callback fires for this first page.
        viewPager.setCurrentItem(currentPage);

        updateIndicators(currentPage);

        // Colores por imagen de background
        final int colors[] = this.getPageColors();

        final ArgbEvaluator evaluator = new ArgbEvaluator();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                /* Color x and y has to be the following or it will crash at the last page */
                // Desliza hacia los lados para cambiar los colores
                int colorUpdate = (Integer) evaluator.evaluate(
                        positionOffset,
                        colors[position],
                        colors[position == 5 ? position : position + 1]);
                viewPager.setBackgroundColor(colorUpdate);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicators(currentPage);
                viewPager.setBackgroundColor(colors[position]);
                setStatusBarColor(colors[position]);
                // Si es la posición 5 (Ultima), ocultamos SKIP y NEXT y mostramos FINISH, de lo
                // contrario mostramos SKIP y NEXT
                skipButton.setVisibility(position == 5 ? View.GONE : View.VISIBLE);
                nextButton.setVisibility(position == 5 ? View.GONE : View.VISIBLE);
                finishButton.setVisibility(position == 5 ? View.VISIBLE : View.GONE);
            }
        });
        // Asignamos el color inicial a la barra de estado
        setStatusBarColor(colors[0]);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves one page forward with animation. Next is hidden on page 5, so in normal
                // use this does not go past the last page.
                currentPage++;
                viewPager.setCurrentItem(currentPage, true);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTour();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTour();
            }
        });

    }

    private void setStatusBarColor(int color) {

        // Runs only on API 23 and above; on older versions the status bar keeps its color. The
        // window must draw system bar backgrounds and not be translucent for setStatusBarColor to
        // take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);

        }
    }

    /**
     * Gives the selected drawable to the dot at the given position and the unselected one to every
     * other dot. A position outside 0 to 5 leaves all dots unselected.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_selected : R.drawable.indicator_unselected);
        }
    }

    /**
     * Se generan la lista de colores que se aplicaran a cada item de la lista (TOUR)
     *
     * @return Retorna una lista de un Array de enteros
     */
    private int[] getPageColors() {
        final ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(ContextCompat.getColor(this, R.color.cyan));
        colors.add(ContextCompat.getColor(this, R.color.orange));
        colors.add(ContextCompat.getColor(this, R.color.green));
        colors.add(ContextCompat.getColor(this, R.color.purple));
        colors.add(ContextCompat.getColor(this, R.color.colorAccent));
        colors.add(ContextCompat.getColor(this, R.color.blue));

        // Si los colores seleccionados para cada pantalla no son iguales al numero
        // indicadores que se muestran en pantalla
        if (colors.size() < indicators.length) {
            int faltante = indicators.length - colors.size();
            for (int i = 0; i < faltante; i++) {
                colors.add(ContextCompat.getColor(this, R.color.colorGray1));
            }
        }

        return toIntArray(colors);
    }

    private void finishTour() {
        PreferenceStore prefsManager = new PreferenceStore(getApplicationContext());
        prefsManager.openMainPrefs();
        // Marks the tour as completed in the main preferences before leaving.
        PreferenceStore.putBoolean(
                prefsManager.getPrefs(),
                "pref_tour_boarding",
                true);
        startActivity(new Intent(getApplicationContext(), NavegationDrawer.class));
        // Closes the tour so back navigation from the drawer screen does not return to it.
        finish();
    }
}
