/*
 * Shows an about screen with a version label over a background image and a three-row list; tapping
 * a row opens a rate dialog, a legal screen or a privacy-policy page. The row's position, not its
 * text, picks the action, so the order in which onCreateView adds rows must match the positions
 * onItemClick tests. The rate dialog is kept in a field so its two button listeners and
 * onDestroyView can dismiss it.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.content.CodedText;
import app.prefs.PreferenceStore;
import app.settings.list.AboutAdapter;
import app.util.BackgroundLoader;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.LegalActivity;

import java.util.ArrayList;

public class AboutFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    /**
     * Root constraint layout, set in onCreateView, that receives the background image.
     */
    private ConstraintLayout aboutLayout;

    /**
     * Holds the rate dialog so the button listeners and onDestroyView() can dismiss it. It stays null until
     * the rate dialog is first shown.
     */
    private AlertDialog dialog = null;

    /**
     * Opens LegalActivity as a new screen on top of the current activity.
     */
    private void showLegal() {
        Intent intent = new Intent(getContext(), LegalActivity.class);
        startActivity(intent);
    }

    /**
     * Builds and shows a new rate dialog each time it is called, replacing the reference in the
     * dialog field. The button listeners read that field only when clicked, which is after it has
     * been assigned below, so wiring them before create() works.
     */
    private void showRateDialog() {

        // openMainPrefs() runs before the rate listener calls getPrefs(), so the flag below is
        // written to the main preference file.
        final PreferenceStore store = new PreferenceStore(getContext());
        store.openMainPrefs();

        View dialogView = View.inflate(getContext(), R.layout.dialog_rate, null);
        CheckBox checkBox = dialogView.findViewById(R.id.checkRate);
        final Button cancelButton = dialogView.findViewById(R.id.bCancel);
        Button rateButton = dialogView.findViewById(R.id.bRate);
        // The shared rate layout has a checkbox; hiding it leaves only the cancel and rate
        // buttons.
        checkBox.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String packageName = getContext().getPackageName();
                SharedPreferences.Editor preferencesEditor = store.getPrefs().edit();

                // If no app handles the market URI, startActivity throws ActivityNotFoundException
                // and the catch runs, so the don't-rate-again flag is written only after the store
                // page has been started.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                    PreferenceStore.putBoolean(store.getPrefs(), "pref_key_dont_rate_again", true);
                    preferencesEditor.apply();
                    dialog.dismiss();

                } catch (ActivityNotFoundException anfe) {
                    dialog.dismiss();
                    Log.e("ActivityNotFound", anfe.getMessage());
                    Toast.makeText(getContext(), getString(R.string.textNotFoundApps),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(dialogView);
        dialog = alertDialogBuilder.create();
        // With both cancel routes turned off, neither the back key nor a tap outside closes the
        // dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null check: onDestroyView() can run before any rate dialog was ever created.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_about,
                container, false);

        TextView tvVersion = (TextView) rootView.findViewById(R.id.tvVersion);
        ListView listView = (ListView) rootView.findViewById(R.id.lvAbout);
        aboutLayout = rootView.findViewById(R.id.clAbout);

        BackgroundLoader.loadBackground(getContext(), R.drawable.background_cdm_03, aboutLayout);

        tvVersion.setText(getResources().getString(R.string.textVersion) + " 1.6");

        // This order fixes the positions onItemClick tests: 0 is rate, 1 is legal, 2 is privacy
        // policy.
        ArrayList<CodedText> list = new ArrayList<>();
        list.add(new CodedText(getResources().getString(R.string.textRate), R.mipmap.star_yellow));
        list.add(new CodedText(getResources().getString(R.string.textLegal), R.mipmap.legal));
        list.add(new CodedText(getResources().getString(R.string.textPrivacyPolicy), R.mipmap.lock_orange));
        AboutAdapter adapter = new AboutAdapter(getContext(), R.layout.row_fragment_about, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set title to the action bar
        getActivity().setTitle(view.getResources()
                .getString(R.string.textAbout));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions other than 0, 1 and 2 fall through and do nothing.
        if (position==0) showRateDialog();
        else if (position==1) showLegal();
        else if (position==2) {
            // Hands the https address to any app that handles ACTION_VIEW for it, usually a
            // browser.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy-policy"));
            startActivity(intent);
        }
    }
}
