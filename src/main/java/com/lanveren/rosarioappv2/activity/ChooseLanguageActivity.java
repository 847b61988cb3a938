/*
 * Lets the user pick the app language from a horizontal row of four flags, then returns to the
 * navigation drawer. onCreate sets up the toolbar, background and list, and hands the adapter both
 * the language items and this activity, so the public getters, setter and applyLanguage are
 * reachable through that reference. applyLanguage stores the chosen code through LanguageHelper
 * and, on Android N and later, recreates the activity so attachBaseContext reapplies the saved
 * language. Leaving by back or up always restarts the drawer on a cleared task with a
 * language-change flag.
 */
package com.lanveren.rosarioappv2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.list.ChooseLanguageAdapter;
import app.content.LanguageItem;
import app.util.BackgroundLoader;
import app.util.LanguageHelper;

import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;

public class ChooseLanguageActivity extends AppCompatActivity {
    private LinearLayout backgroundLayout;
    private RecyclerView languageRecycler;
    private RecyclerView.Adapter languageAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no flag is selected yet; the constructor sets this starting value.
     */
    private int selectedPosition;
    private TextView titleTextView;
    private Toolbar toolbar;

    public ChooseLanguageActivity() {
        this.selectedPosition = -1;
        this.backgroundLayout=null;
    }

    /**
     * Index order fixes the on-screen order from left to right: SPA at 0, ENG at 1, ITA at 2, POR
     * at 3. Each item carries a flag drawable, a label and a two-letter language code.
     */
    private ArrayList<LanguageItem> buildLanguageList() {
        ArrayList<LanguageItem> arrayList = new ArrayList<>();
        arrayList.add(0, new LanguageItem(R.drawable.spa, "SPA", "es"));
        arrayList.add(1, new LanguageItem(R.drawable.eng, "ENG", "en"));
        arrayList.add(2, new LanguageItem(R.drawable.ita, "ITA", "it"));
        arrayList.add(3, new LanguageItem(R.drawable.por, "POR", "pt"));
        return arrayList;
    }

    // Restarts the navigation drawer on a fresh task so the new language takes effect.
    private void restartToNavigationDrawer() {
        Intent intent = new Intent(this, NavegationDrawer.class);
        intent.putExtra("LanguageChange", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Clearing the task removes this activity and every older screen, so no screen inflated
        // before the change stays on the back stack.
        startActivities(new Intent[]{intent});
        finish();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context before any resources are loaded, so the layouts inflated in
        // onCreate use the saved language.
        super.attachBaseContext(LanguageHelper.applySavedLanguage(context));
    }

    public void applyLanguage(String languageCode) {
        // The title text is read from the resources of the context that LanguageHelper returns, so
        // it shows in the new language right away.
        Resources resources = LanguageHelper.setLanguage(this, languageCode).getResources();
        this.titleTextView.setText(resources.getString(R.string.textSelectedLang));
        setTitle(R.string.txtChangeLanguage);
        // Below N the activity is not recreated here, and only the two titles set above change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recreate();
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public RecyclerView getRecyclerView() {
        return this.languageRecycler;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBackPressed() {
        restartToNavigationDrawer();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_language);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(R.string.txtChangeLanguage);
        this.titleTextView = findViewById(R.id.tvTitleChooseLanguage);
        this.languageRecycler = findViewById(R.id.rvContainerLanguage);
        this.backgroundLayout = findViewById(R.id.lvBackground);
        BackgroundLoader.loadBackground(this,R.drawable.background_cdm_01, this.backgroundLayout);

        this.languageRecycler.setHasFixedSize(true);
        this.languageRecycler.setItemAnimator(new DefaultItemAnimator());
        // HORIZONTAL lays the flags out in one row, not reversed.
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.languageRecycler.setLayoutManager(this.layoutManager);
        this.languageAdapter = new ChooseLanguageAdapter(buildLanguageList(), this);
        this.languageRecycler.setAdapter(this.languageAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        restartToNavigationDrawer();
        return true;
    }
}
