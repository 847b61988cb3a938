/*
 * Shows a screen listing four legal notices, each a title and body read from string resources, in
 * a vertical RecyclerView over a loaded background image. The saved language is applied to the
 * base context before onCreate, so every getString call there resolves through that context. The
 * toolbar's up arrow closes the screen.
 */
package com.lanveren.rosarioappv2.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ScoredItem;
import app.settings.list.LegalAdapter;
import app.util.BackgroundLoader;
import app.util.LanguageHelper;

import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;

/**
 * Lists the app's legal notices. Opened from the About screen.
 */
public class LegalActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context context) {
        // The context is replaced before onCreate runs, so every resource lookup in this activity
        // goes through whatever applySavedLanguage returns.
        super.attachBaseContext(LanguageHelper.applySavedLanguage(context));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_legal);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_legal));
        // getSupportActionBar is non-null here only because the toolbar was installed as the
        // action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.textLegal);
        BackgroundLoader.loadBackground(this, R.drawable.background_cdm_01, (LinearLayout) findViewById(R.id.llLegalBackground));

        // The third argument is the colour behind each notice's title.
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        // The order of adds is the order of rows on screen, with the terms notice first.
        ArrayList<ScoredItem> notices = new ArrayList<>();
        notices.add(new ScoredItem(getString(R.string.legal_terms_title), getString(R.string.legal_terms), color));
        notices.add(new ScoredItem(getString(R.string.legal_privacy_title), getString(R.string.legal_privacy), color));
        notices.add(new ScoredItem(getString(R.string.legal_libraries_title), getString(R.string.legal_libraries), color));
        notices.add(new ScoredItem(getString(R.string.legal_content_title), getString(R.string.legal_content), color));

        RecyclerView recycler = findViewById(R.id.rvLegal);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new LegalAdapter(notices));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one, rather than starting a parent
        // activity again.
        finish();
        return true;
    }
}
