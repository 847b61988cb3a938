/*
 * Shows a rosary guide screen: fourteen buttons over a guide image, each of which pops up a
 * message above a chosen button with an arrow id. When the view is created it sets the title and
 * shows an intro dialog, unless a don't-show-again flag in the main preferences is true. Only one
 * guide popup is kept at a time, because showGuideDialog dismisses the previous popup before
 * creating a new one. onDestroyView closes both the intro dialog and any open popup so they do not
 * outlive the view.
 */
package app.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.prefs.PreferenceStore;
import app.util.BackgroundLoader;
import app.util.PopupHelper;

import com.lanveren.rosarioappv2.R;

public class ModePrayingFragment extends Fragment implements View.OnClickListener {

    private Button guide1Button, guide2Button, guide3Button, guide4Button, guide5Button;
    private Button guide6Button, guide7Button, guide8Button, guide9Button, guide4AveButton;
    private Button guide5AveButton, guide6AveButton, guide7AveButton, guide8AveButton;
    private LinearLayout principalLayout;
    private LinearLayout imageGuideLayout;

    /**
     * Intro dialog, read by its button listeners and by onDestroyView; it stays null until
     * showMessageDialog actually shows it.
     */
    private AlertDialog dialog = null;
    /**
     * Current guide popup; it is replaced on every tap and stays null before the first one.
     */
    PopupHelper popupHelper = null;

    /**
     * Closing the old popup first keeps repeated taps from stacking popups; the new one is kept so
     * the next tap or onDestroyView can dismiss it.
     */
    private void showGuideDialog(String message, View anchor, String arrowId) {
        if(popupHelper!=null) popupHelper.dismiss();
        popupHelper = new PopupHelper(getContext(), R.layout.dialog_mode_praying, message, arrowId);
        popupHelper.showAboveView(anchor, Gravity.NO_GRAVITY, 20000);
    }

    /**
     * The flag defaults to false, so the dialog appears on a first visit. Cancel closes it without
     * writing anything; accept stores the checkbox state, so the dialog comes back next time
     * unless the box was ticked.
     */
    private void showMessageDialog() {

        final PreferenceStore store = new PreferenceStore(getContext());
        store.openMainPrefs();

        // openMainPrefs() above must run before this read, so the flag comes from the main
        // preference file.
        boolean show = !store.getPrefs().getBoolean("pref_key_dont_msg_modepraying_again", false);

        if(show) {

            View dialogView = View.inflate(getContext(), R.layout.dialog_message_mode_praying, null);
            final CheckBox checkBox = dialogView.findViewById(R.id.checkRate);
            final Button cancelButton = dialogView.findViewById(R.id.bCancel);
            Button acceptButton = dialogView.findViewById(R.id.bAccept);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Both branches write the flag, so accepting with the box unticked stores false
            // explicitly.
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkBox.isChecked())
                        PreferenceStore.putBoolean(store.getPrefs() , "pref_key_dont_msg_modepraying_again", true);
                    else
                        PreferenceStore.putBoolean(store.getPrefs() , "pref_key_dont_msg_modepraying_again", false);

                    dialog.dismiss();
                }
            });

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setView(dialogView);
            dialog = alertDialogBuilder.create();
            // Cancelable is left at its default, so the back key can still close the dialog
            // without writing the flag.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mode_praying,
                container, false);

        guide1Button = (Button) rootView.findViewById(R.id.ibGuide1);
        guide2Button = (Button) rootView.findViewById(R.id.ibGuide2);
        guide3Button = (Button) rootView.findViewById(R.id.ibGuide3);
        guide4Button = (Button) rootView.findViewById(R.id.ibGuide4);
        guide5Button = (Button) rootView.findViewById(R.id.ibGuide5);
        guide6Button = (Button) rootView.findViewById(R.id.ibGuide6);
        guide7Button = (Button) rootView.findViewById(R.id.ibGuide7);
        guide8Button = (Button) rootView.findViewById(R.id.ibGuide8);
        guide9Button = (Button) rootView.findViewById(R.id.ibGuide9);
        guide4AveButton = (Button) rootView.findViewById(R.id.ibGuide4ave);
        guide5AveButton = (Button) rootView.findViewById(R.id.ibGuide5ave);
        guide6AveButton = (Button) rootView.findViewById(R.id.ibGuide6ave);
        guide7AveButton = (Button) rootView.findViewById(R.id.ibGuide7ave);
        guide8AveButton = (Button) rootView.findViewById(R.id.ibGuide8ave);

        principalLayout = (LinearLayout) rootView
                .findViewById(R.id.LlPrincipalModRez);
        // Two backgrounds are loaded: one behind the whole screen and the rosary guide image
        // behind the button area.
        BackgroundLoader.loadBackground(getContext(), R.drawable.background_cdm_02, principalLayout);

        imageGuideLayout = (LinearLayout) rootView
                .findViewById(R.id.LvImageGuide);
        BackgroundLoader.loadBackground(getContext(), R.drawable.guiarosario, imageGuideLayout);

        // This fragment is the single click listener for all fourteen buttons; onClick tells them
        // apart by view id.
        guide1Button.setOnClickListener(this);
        guide2Button.setOnClickListener(this);
        guide3Button.setOnClickListener(this);
        guide4Button.setOnClickListener(this);
        guide5Button.setOnClickListener(this);
        guide6Button.setOnClickListener(this);
        guide7Button.setOnClickListener(this);
        guide8Button.setOnClickListener(this);
        guide9Button.setOnClickListener(this);
        guide4AveButton.setOnClickListener(this);
        guide5AveButton.setOnClickListener(this);
        guide6AveButton.setOnClickListener(this);
        guide7AveButton.setOnClickListener(this);
        guide8AveButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set title to the action bar
        getActivity().setTitle(getString(R.string.textModePrayer));
        // Called from onViewCreated, so the flag is checked again each time the view is recreated.
        showMessageDialog();
    }

    @Override
    public void onDestroyView() {
        // Both closing calls check for null, because the dialog and the popup exist only after
        // they have been shown once.
        super.onDestroyView();
        // The intro dialog and guide popup close with the view they belong to.
        if(dialog != null) dialog.dismiss();
        if(popupHelper != null) popupHelper.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Defaults used by cases that break without setting every local. Both ibGuide7 and
        // ibGuide7ave keep arrow "7" and anchor to guide7Button.
        String guidePopupMessage = "";
        String arrowNumber = "7";
        Button guideButton = guide1Button;

        // Steps 1, 2, 3, 7 and 9 set the locals and break to the shared call at the end; steps 4,
        // 5, 6 and 8 and their ave buttons call showGuideDialog themselves and return. Each ave
        // button shows the shared ave message but uses its step's anchor and arrow, so ibGuide5ave
        // shows guide_rosario_stepAve above guide5Button with arrow "5".
        switch (v.getId()) {
            case R.id.ibGuide1:
                guidePopupMessage = getString(R.string.guide_rosario_step1);
                guideButton = guide1Button;
                arrowNumber = "1";
                break;
            case R.id.ibGuide2:
                guidePopupMessage = getString(R.string.guide_rosario_step2);
                guideButton = guide2Button;
                arrowNumber = "2";
                break;
            case R.id.ibGuide3:
                guidePopupMessage = getString(R.string.guide_rosario_step3);
                guideButton = guide3Button;
                arrowNumber = "3";
                break;
            case R.id.ibGuide4:
                guidePopupMessage = getString(R.string.guide_rosario_step4);
                showGuideDialog(guidePopupMessage, guide4Button, "4");
                return;
            case R.id.ibGuide4ave:
                guidePopupMessage = getString(R.string.guide_rosario_stepAve);
                showGuideDialog(guidePopupMessage, guide4Button, "4");
                return;
            case R.id.ibGuide5:
                guidePopupMessage = getString(R.string.guide_rosario_step5);
                showGuideDialog(guidePopupMessage, guide5Button, "5");
                return;
            case R.id.ibGuide5ave:
                guidePopupMessage = getString(R.string.guide_rosario_stepAve);
                showGuideDialog(guidePopupMessage, guide5Button, "5");
                return;
            case R.id.ibGuide6:
                guidePopupMessage = getString(R.string.guide_rosario_step6);
                showGuideDialog(guidePopupMessage, guide6Button, "6");
                return;
            case R.id.ibGuide6ave:
                guidePopupMessage = getString(R.string.guide_rosario_stepAve);
                showGuideDialog(guidePopupMessage, guide6Button, "6");
                return;
            case R.id.ibGuide7:
                guidePopupMessage = getString(R.string.guide_rosario_step7);
                guideButton = guide7Button;
                break;
            case R.id.ibGuide7ave:
                guidePopupMessage = getString(R.string.guide_rosario_stepAve);
                guideButton = guide7Button;
                break;
            case R.id.ibGuide8:
                guidePopupMessage = getString(R.string.guide_rosario_step8);
                showGuideDialog(guidePopupMessage, guide8Button, "8");
                return;
            case R.id.ibGuide8ave:
                guidePopupMessage = getString(R.string.guide_rosario_stepAve);
                showGuideDialog(guidePopupMessage, guide8Button, "8");
                return;
            case R.id.ibGuide9:
                guidePopupMessage = getString(R.string.guide_rosario_step9);
                guideButton = guide9Button;
                arrowNumber = "9";
                break;
            default:
                // An id not listed above returns without showing or dismissing any popup.
                return;
        }

        // Reached only by cases that break, using the message, anchor and arrow set in the switch.
        showGuideDialog(guidePopupMessage, guideButton, arrowNumber);
    }

}
