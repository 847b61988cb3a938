/*
 * Hosts the main screen: a navigation drawer whose menu swaps fragments into one content frame,
 * plus pop-up dialogs for feedback, rating, the changelog and other apps. Drawer taps go through
 * onNavigationItemSelected. It hands fragment entries to showFragmentForMenuItem, handles share,
 * feedback, other apps and exit itself, and then closes the drawer. The dialog field holds
 * whichever dialog was created last, and its button listeners and onDestroy dismiss that one.
 * selectedMenuItem records the checked entry, so a back press first returns to menu item 0 before
 * leaving. On each creation a stored changelog marker decides whether the changelog or the rate
 * prompt is shown.
 */
package com.lanveren.rosarioappv2.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.list.OtherAppsAdapter;
import app.fragments.AboutFragment;
import app.fragments.BenefitsFragment;
import app.fragments.BlessingFragment;
import app.fragments.LegionPrayersFragment;
import app.fragments.ModePrayingFragment;
import app.fragments.MysteriesFragment;
import app.fragments.CommonPrayersFragment;
import app.fragments.PromisesFragment;
import app.fragments.SettingsFragment;
import app.fragments.StartFragment;
import app.content.TextScore;
import app.content.ReleaseParser;
import app.content.CheckLogItem;
import app.util.LanguageHelper;
import app.util.ShareIntents;
import app.prefs.PreferenceStore;
import app.util.RatingPrompt;

import com.lanveren.rosarioappv2.R;
import com.google.android.material.navigation.NavigationView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class NavegationDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener{
    private FragmentManager supportFragmentManager;
    /**
     * Every show method overwrites this reference, so a dismiss in a listener or in onDestroy
     * always acts on the most recently created dialog, not necessarily the one whose button was
     * pressed.
     */
    private AlertDialog dialog = null;
    private NavigationView navigationView = null;
    /**
     * Set whenever a fragment is shown from the menu. It stays null after the activity is
     * recreated from saved state until the next selection, so the first back press then shows item
     * 0.
     */
    private MenuItem selectedMenuItem = null;
    /**
     * Opened in onCreate before the changelog check, because showChangeLogDialog writes through it
     * and would fail if it were still null.
     */
    private PreferenceStore pf = null;

    /**
     * Picks the changelog asset that matches the current language code, for example "it" gives
     * "xml/changelog-it.xml".
     */
    private String getChangeLogAssetPath() {
        String path = "xml/";
        String language = LanguageHelper.getCurrentLanguage();
        switch (language) {
            case "es":
                return path + "changelog-es.xml";
            case "en":
                return path + "changelog-en.xml";
            case "it":
                return path + "changelog-it.xml";
            case "pt":
                return path + "changelog-pt.xml";
        }
        // A language outside the four cases falls through to here, and only the "xml/" prefix is
        // returned.
        return path;
    }

    /**
     * Builds the single-entry list shown by showOtherAppsDialog, with a title, a subtitle and an
     * icon drawable.
     */
    private ArrayList<TextScore> getOtherAppsItems() {
        ArrayList<TextScore> array = new ArrayList<>();
        String title = getString(R.string.other_divina_misericordia_app);
        String sub = getString(R.string.other_divina_misericordia_app_sub);
        array.add(0, new TextScore(title, sub, R.drawable.coronilla));
        return array;
    }

    /**
     * Shows an HTML summary in a WebView with Cancel and Send buttons. Send dismisses the dialog
     * before handing off to sendFeedbackEmail.
     */
    private void showFeedbackDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_suggestion, null);

        final WebView textMessage = (WebView) dialogView.findViewById(R.id.tvMessage);
        final Button btnCancel = (Button) dialogView.findViewById(R.id.bCancel);
        final Button btnSend = (Button) dialogView.findViewById(R.id.bSend);
        // The summary string is loaded as HTML with UTF-8 declared in the MIME type, so markup and
        // accented characters in the resource render as intended.
        textMessage.loadData(getString(R.string.txtSummarySuggestion), "text/html; charset=UTF-8", null);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendFeedbackEmail();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setTitle("");
        dialog = builder.create();
        dialog.show();

        // After show(), copies the dialog window's current attributes and changes only the size.
        // This makes the dialog span the full screen width while its height follows its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Does nothing unless RatingPrompt says it is time to ask. When it is time, it shows a dialog
     * that cannot be cancelled, so it closes only through Cancel or Rate.
     */
    private void showRateDialog() {
        final PreferenceStore preferenceStore =
                new PreferenceStore(getApplicationContext());
        preferenceStore.openMainPrefs();

        if (RatingPrompt.shouldAskForRating(getApplicationContext())) {
            View view = View.inflate(this, R.layout.dialog_rate, null);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkRate);
            // The checkbox starts from the stored "don't rate again" flag, and each toggle writes
            // the new value straight back to that key.
            checkBox.setChecked(preferenceStore.getPrefs().getBoolean("pref_key_dont_rate_again", false));
            Button btnCancel = (Button) view.findViewById(R.id.bCancel);
            Button btnRate = (Button) view.findViewById(R.id.bRate);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        PreferenceStore.putBoolean(preferenceStore.getPrefs(), "pref_key_dont_rate_again", true);
                    } else {
                        PreferenceStore.putBoolean(preferenceStore.getPrefs(), "pref_key_dont_rate_again", false);
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel zeroes both the stored launch count and the first-launch date before
                    // closing.
                    PreferenceStore.putLong(preferenceStore.getPrefs(), "pref_key_count_launch_app", 0L);
                    PreferenceStore.putLong(preferenceStore.getPrefs(), "pref_key_date_first_launch_app", 0L);
                    dialog.dismiss();
                }
            });

            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = getApplicationContext().getPackageName();
                    SharedPreferences.Editor editor = preferenceStore.getPrefs().edit();

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));

                        PreferenceStore.putBoolean(preferenceStore.getPrefs(), "pref_key_dont_rate_again", true);
                        editor.apply();
                        dialog.dismiss();
                    } catch (ActivityNotFoundException exception) {
                        dialog.dismiss();
                        Log.e("ActivityNotFound", exception.getMessage());
                        Toast.makeText(getApplicationContext(), getString(R.string.textNotFoundApps),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            dialog = builder.create();
            // Together with the next line, back presses and outside touches cannot close the
            // prompt.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shows the newest release notes parsed from the language-specific asset. It also records
     * "1.6" as the seen changelog, which makes later launches take the rate-prompt branch in
     * onCreate.
     */
    private void showChangeLogDialog() {
        View containerView = View.inflate(this, R.layout.dialog_change_log, null);
        LinearLayout fatherLinearLayout = (LinearLayout) containerView.findViewById(R.id.lvContentChangeLog);
        Button btnClose = (Button) containerView.findViewById(R.id.bOk);
        // The marker is written before anything is parsed or shown, so it is stored even if
        // parsing fails below.
        PreferenceStore.putString(pf.getPrefs(), "pref_changelog_check", "1.6");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(containerView);
        ReleaseParser releaseParser = new ReleaseParser(this);
        try {
            // Parses every release in the asset, but only index 0 is rendered. An empty list would
            // throw IndexOutOfBoundsException out of this method, because get(0) sits outside the
            // catch clauses.
            ArrayList<CheckLogItem> checkLogList = releaseParser.parseReleases(getAssets().open(
                    getChangeLogAssetPath()));
            View parent = View.inflate(this, R.layout.row_change_log, null);
            TextView txtVersion = (TextView) parent.findViewById(R.id.tvTitleVersion);
            LinearLayout versionContent = (LinearLayout) parent.findViewById(R.id.lvPutContentChanges);
            CheckLogItem checkLogItem = checkLogList.get(0);
            // Formats the release date with the app language's locale, for example "March 05,
            // 2019" for "en".
            SimpleDateFormat expectedFormat = new SimpleDateFormat("MMMM dd, yyyy", new Locale(LanguageHelper.getCurrentLanguage()));
            String textDate = expectedFormat.format(checkLogItem.getDatePublic());
            txtVersion.setText(getString(R.string.textVersion) + " " + checkLogItem.getVersion() + " " + textDate);
            for (int j = 0; j < checkLogItem.getItemChanges().size(); j++) {
                View childItem = View.inflate(this, R.layout.item_changelog, null);
                TextView itemDescription = (TextView) childItem.findViewById(R.id.tvItem);
                // Each change entry is HTML and becomes one row in the version block.
                itemDescription.setText(Html.fromHtml(checkLogItem.getItemData(j)));
                versionContent.addView(childItem);
            }
            fatherLinearLayout.addView(parent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns true when at least one activity can handle the intent under MATCH_DEFAULT_ONLY.
     * Callers use it to choose between opening a chooser and showing a "no apps found" toast.
     */
    private boolean isIntentResolvable(Intent intent) {
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resInfos.size()>0;
    }

    /**
     * Lists the entries from getOtherAppsItems in a RecyclerView inside a dialog. The vertical
     * LinearLayoutManager is set last, so it replaces the horizontal one set just before it.
     */
    private void showOtherAppsDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_other_apps, null);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rvContainter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        LinearLayoutManager vertical = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(vertical);
        OtherAppsAdapter adapter = new OtherAppsAdapter(this, getOtherAppsItems());
        recyclerView.setAdapter(adapter);
        txtTitle.setText(getString(R.string.textOtherApps));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a send intent with a fixed recipient and a subject made of the app name plus the
     * feedback label. The chooser opens only if some app can resolve the intent.
     */
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " +
                getResources().getString(R.string.textFeedback));

        if (isIntentResolvable(emailIntent))
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.textFeedback)));
        else
            Toast.makeText(getApplicationContext(), getString(R.string.textNotFoundApps),
                    Toast.LENGTH_LONG).show();
    }

    /**
     * The ten fragment entries go to showFragmentForMenuItem. Feedback, share and other apps open
     * dialogs or choosers, and exit finishes the activity. In every case the drawer is closed
     * afterward, and returning true marks the tapped item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_about:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_prayer:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_start:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_mysteries:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_mode_prayer:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_promises:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_benefits:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_blessing:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_legion_prayers:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_settings:
                showFragmentForMenuItem(item);
                break;
            case R.id.nav_feedback:
                showFeedbackDialog();
                break;
            case R.id.nav_share:
                // Sharing follows the same resolvable check as feedback: a chooser when some app
                // can take the intent, otherwise a toast.
                Intent shareIntent = ShareIntents.createShareIntent(this);
                if (isIntentResolvable(shareIntent))
                    startActivity(Intent.createChooser(shareIntent,
                            getResources().getString(R.string.textShare)));
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.textNotFoundApps),
                            Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_application:
                showOtherAppsDialog();
                break;
            case R.id.nav_exit:
                finish();
                break;
            default:
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Wraps the base context with the saved language before any resources are loaded, so every
     * getString in this activity returns the chosen translation.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageHelper.applySavedLanguage(base));
    }

    /**
     * Maps a menu id to a fragment class, with StartFragment for unknown ids, and creates it by
     * reflection. It then swaps it into content_frame, checks the item, sets the toolbar title and
     * records the item for back handling.
     */
    public final void showFragmentForMenuItem(MenuItem item) {
        Class<?> fragmentClass;
        switch (item.getItemId()) {
            case R.id.nav_start:
                fragmentClass = StartFragment.class;
                break;
            case R.id.nav_mysteries:
                fragmentClass = MysteriesFragment.class;
                break;
            case R.id.nav_promises:
                fragmentClass = PromisesFragment.class;
                break;
            case R.id.nav_benefits:
                fragmentClass = BenefitsFragment.class;
                break;
            case R.id.nav_blessing:
                fragmentClass = BlessingFragment.class;
                break;
            case R.id.nav_settings:
                fragmentClass = SettingsFragment.class;
                break;
            case R.id.nav_about:
                fragmentClass = AboutFragment.class;
                break;
            case R.id.nav_prayer:
                fragmentClass = CommonPrayersFragment.class;
                break;
            case R.id.nav_legion_prayers:
                fragmentClass = LegionPrayersFragment.class;
                break;
            case R.id.nav_mode_prayer:
                fragmentClass = ModePrayingFragment.class;
                break;
            default:
                fragmentClass = StartFragment.class;
                break;
        }

        Fragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor. If it throws, only a stack trace
            // is printed and fragment stays null.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        supportFragmentManager = getSupportFragmentManager();
        // replace without addToBackStack keeps no fragment history, so back navigation is handled
        // entirely by onBackPressed.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

// Se marca la opción.
        item.setChecked(true);

// Se titula la tool bar.
        getSupportActionBar().setTitle(item.getTitle());
        selectedMenuItem = item;
    }

    @Override
    public void onBackStackChanged() {
        getFragmentManager().getBackStackEntryCount();
    }

    /**
     * First closes an open drawer. Otherwise, when menu item 0 is already selected, it falls
     * through to the default back behaviour, and for any other item it shows item 0. For example,
     * a back press on Settings shows item 0, and a second one leaves the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (selectedMenuItem != null && selectedMenuItem.equals(navigationView.getMenu().getItem(0))) {
                super.onBackPressed();
            } else {
                showFragmentForMenuItem(navigationView.getMenu().getItem(0));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("CREATE VIEW");
        setContentView(R.layout.activity_navegation_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's hamburger icon to the drawer, and syncState draws the
        // icon for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        pf = new PreferenceStore(getApplicationContext());
        pf.openMainPrefs();

        // Se identifica el NavigationView y se le asigna el listener.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        //Se muestra el fragmento por defecto.
        if (savedInstanceState == null) {
            int indexMenu;
            // The "LanguageChange" extra is read only when extras exist. A missing extra reads as
            // false, which leads to item 0.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getBoolean("LanguageChange")) {
                    // Index 8 is reached after a language change. showSettingsFragment also pairs
                    // SettingsFragment with index 8, so reordering the menu moves both targets.
                    indexMenu = 8;
                    showFragmentForMenuItem(navigationView.getMenu().getItem(indexMenu));
                } else {
                    indexMenu = 0;
                    showFragmentForMenuItem(navigationView.getMenu().getItem(indexMenu));
                }
            } else {
                indexMenu = 0;
                showFragmentForMenuItem(navigationView.getMenu().getItem(indexMenu));
            }
        }

        // A marker equal to "1.6" means the changelog was already shown, so the rate prompt may
        // appear instead. A null or different value shows the changelog, which then stores "1.6".
        String version = PreferenceStore.getString(pf.getPrefs(), "pref_changelog_check");
        if (version != null && (version.equals("1.6")))
            showRateDialog();
        else
            showChangeLogDialog();
    }

    /**
     * Dismisses the last dialog before teardown, so an open dialog is closed together with the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("PAUSE VIEW");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("RESUMEN VIEW");
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("START VIEW");
    }

    /**
     * Opens SettingsFragment and checks menu item 8; the fragment and the
     * index must stay paired.
     */
    public final void showSettingsFragment() {
        Fragment fragment = null;
        Class<?> fragmentClass;
        fragmentClass = SettingsFragment.class;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

// Se marca la opción.
        MenuItem item = navigationView.getMenu().getItem(8);
        item.setChecked(true);

// Se titula la tool bar.
        getSupportActionBar().setTitle(item.getTitle());
        // Recording Settings here means a later back press returns to item 0, the same as a drawer
        // selection would.
        selectedMenuItem = item;
    }
}
