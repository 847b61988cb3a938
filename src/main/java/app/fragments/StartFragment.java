/*
 * Drives the app's start screen. onCreateView inflates the layout, wires all five buttons to the
 * single onClick dispatcher, builds the gradient title text, restores the audio toggle and mystery
 * icon from preferences, and starts loading a rewarded video ad. Preferences held in prefs are the
 * shared state: the audio flag decides whether background music plays, and the selected-mystery
 * integer (0 for automatic by weekday, 1 to 4 for fixed sets) drives the selector icon and popup.
 * A rewarded ad adds coins to an encrypted balance. Lifecycle callbacks pause, resume and release
 * the ad and music player, and onResume shows any message queued in the static pending fields.
 */
package app.fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.settings.list.MysteryAdapter;
import app.content.Record;
import app.prefs.PreferenceStore;
import app.util.BackgroundMusicPlayer;
import app.util.CipherUtil;
import app.util.FontLoader;
import app.util.ScreenUtil;

import popup.AnimatedPopup;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.MainActivity;
import com.lanveren.rosarioappv2.activity.NavegationDrawer;
import com.lanveren.rosarioappv2.service.ServiceAudioCounter;
import com.lanveren.rosarioappv2.utils.views.OutlinedTextView;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Acts as its own click listener for every button, and must be hosted by a NavegationDrawer
 * activity because openSettings casts getActivity() to that type.
 */
public class StartFragment extends Fragment implements View.OnClickListener, Serializable {

    private LinearLayout titleLayout = null;
    private OutlinedTextView titleView = null;
    private OutlinedTextView subtitleView = null;
    private KenBurnsView backgroundImageView = null;
    private ImageView mercyImageView = null;
    private BackgroundMusicPlayer backgroundMusicPlayer = null;
    private Button playButton = null;
    private ImageView audioButton = null;
    private ImageView adsButton = null;
    private ImageView settingsButton = null;
    private ImageView selectMysteryButton = null;
    private PreferenceStore prefs = null;
    private AlertDialog mDialog = null;
    /**
     * Static, so a message can be queued before this fragment resumes; onResume checks the flag,
     * and showPendingMessage clears both fields after displaying the text.
     */
    public static boolean hasPendingMessage = false;
    public static  String pendingMessage = "";
    /**
     * Set in onPause so the next onResume knows music was paused by the lifecycle and should be
     * resumed; cleared once resumed.
     */
    private boolean isMusicPausedForOtherReasons = false;
    /**
     * Assigned in initAds and reassigned each time initAds runs again.
     */
    private RewardedVideoAd rewardedAd;
    private AdRequest adRequest = null;

    /**
     * Initializes the ads SDK, gets the rewarded video instance for the host activity and starts
     * loading an ad with a new request. Called from onCreateView and again from the listener's Q
     * callback, so it needs an attached activity each time.
     */
    private void initAds()
    {
        MobileAds.initialize(getActivity(),"YOUR_ADMOB_APP_ID");
        rewardedAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",adRequest);
    }

    /**
     * Shows the queued text once and resets the static fields, so a later onResume with nothing
     * newly queued shows no dialog.
     */
    private void showPendingMessage()
    {
        showMessage(pendingMessage);
        hasPendingMessage = false;
        pendingMessage = "";
    }

    /**
     * Syncs the speaker icon with the stored audio flag and writes "yes" or "no" into the view
     * tag, which onClick reads to work out the toggle's new value. Enabling prepares the music
     * player and disabling stops it, so prefs and backgroundMusicPlayer must both be set before
     * this runs.
     */
    private void updateAudioButton(ImageView imageView)
    {
        if(PreferenceStore.getBoolean(prefs.getPrefs(),"pref_key_audio_start_screen"))
        {
            imageView.setImageResource(R.mipmap.button_audio);
            imageView.setTag("yes");
            backgroundMusicPlayer.prepare();
        }
        else
        {
            imageView.setImageResource(R.mipmap.button_audio_disabled);
            imageView.setTag("no");
            backgroundMusicPlayer.stopPlayer();
        }
    }

    /**
     * Returns the row view for an adapter position. Visible rows come from the list's children by
     * offset from the first visible position; positions outside that range get a view newly built
     * by the adapter without a recycled view. Example: first visible position 2 with 4 children
     * gives a visible range of 2 to 5, so index 4 maps to child 2 and index 7 is built fresh.
     */
    public View getChildViewAt(int index, ListView listView)
    {
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = listView.getChildCount() + firstListItemPosition - 1;

        if (index < firstListItemPosition || index > lastListItemPosition)
        {
            return listView.getAdapter().getView(index, null, listView);
        }
        else
        {
            return listView.getChildAt(index - firstListItemPosition);
        }
    }

    /**
     * Unchecks the radio button in each of the first count rows; every row view must contain an
     * rbMystery view, or findViewById returns null.
     */
    private void clearRadioChecks(int count, ListView listView)
    {
        for(int i=0; i < count; i++)
        {
            View view = getChildViewAt(i,listView);
            RadioButton rb = view.findViewById(R.id.rbMystery);
            rb.setChecked(false);
        }
    }

    /**
     * Adds the amount to a coin balance kept as an encrypted string in its own PreferenceStore
     * opened on the main prefs. The stored value must decrypt to a decimal integer, or parseInt
     * throws. Example: a balance of 980 plus a reward of 50 gives 1030, which is lowered to 1000
     * before being encrypted and written back.
     */
    private void grantReward(int amount)
    {
       PreferenceStore store = new PreferenceStore(getContext());
       store.openMainPrefs();
       // the coin balance is stored encrypted and capped at 1000
       String val = CipherUtil.decrypt(PreferenceStore.getString(store.getPrefs(),"pref_key_cvn"),"PLACEHOLDERKEY16");
       int a = Integer.parseInt(val) +amount;
       if(a > 1000) a = 1000;
       PreferenceStore.putString(store.getPrefs(),"pref_key_cvn",CipherUtil.encrypt(Integer.toString(a),"PLACEHOLDERKEY16"));
       // The toast reports the amount granted by the ad, not the amount actually added after the
       // cap.
       Toast.makeText(getContext(), getString(R.string.txtRewardObtained)+" ("+amount+" Coins)",Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the five selector rows with the numbers 0 to 4, matching the ids updateMysteryIcon
     * handles; row 0 is the automatic choice and its subtitle names the set today's weekday
     * selects.
     */
    private Record[] buildMysteryItems()
    {
        Record[] records = new Record[5];
        records[0] = new Record(getString(R.string.txtAutomaticMystery),
                getString(R.string.txtToday)+": "+getTodayMysteryName(),0);
        records[1] = new Record(getString(R.string.txtMysteryJoyful),getString(R.string.txtMysteryJoyfulDays),1);
        records[2] = new Record(getString(R.string.txtMysteryLuminous),getString(R.string.txtMysteryLuminousDays),2);
        records[3] = new Record(getString(R.string.txtMysterySorrowful),getString(R.string.txtMysterySorrowfulDays),3);
        records[4] = new Record(getString(R.string.txtMysteryGlorious),getString(R.string.txtMysteryGloriousDays),4);
        return records;
    }

    /**
     * Maps today's weekday to a set name with the same day grouping updateMysteryIcon uses for id
     * 0; the empty string is returned only if DAY_OF_WEEK falls outside the seven constants.
     */
    private String getTodayMysteryName()
    {
        final Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day)
        {
            case Calendar.SUNDAY:
            case Calendar.WEDNESDAY:
                return getString(R.string.txtMysteryGlorious);
                
            case Calendar.MONDAY:
            case Calendar.SATURDAY:
                return getString(R.string.txtMysteryJoyful);
                
            case Calendar.TUESDAY:
            case Calendar.FRIDAY:
                return getString(R.string.txtMysterySorrowful);
                
            case Calendar.THURSDAY:
                return getString(R.string.txtMysteryLuminous);
                
        }

        return "";
    }

    /**
     * Shows the mystery list in a popup placed by the selector button. A click on an unchecked row
     * clears all radio buttons, stores that row's id, checks the row and refreshes the button
     * icon; a click on the already-checked row does nothing.
     */
    private void showMysterySelector()
    {
        View view = View.inflate(getContext(),R.layout.dialog_select_mystery,null);
        final ListView list = (ListView) view.findViewById(R.id.lvMysteries);
        MysteryAdapter adapter = new MysteryAdapter(this,R.layout.row_select_mystery,buildMysteryItems());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id)
            {
                RadioButton rb = selectedView.findViewById(R.id.rbMystery);
                if(!rb.isChecked())
                {
                    clearRadioChecks(adapterView.getAdapter().getCount(),list);
                    Record record = ((MysteryAdapter) adapterView.getAdapter()).getItem(position);
                    PreferenceStore.putInt(prefs.getPrefs(),"pref_key_selected_mystery",record.getLevel());
                    rb.setChecked(true);
                    // The id is read back from preferences, so the icon is driven by the stored
                    // value.
                    int selectedMystery = PreferenceStore.getInt(prefs.getPrefs(),"pref_key_selected_mystery");
                    updateMysteryIcon(selectedMystery);
                }
            }
        });

        AnimatedPopup popup = new AnimatedPopup(getContext());
        popup.setContentView(view,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.AnimationPopup);
        popup.setOutsideTouchable(true);
        popup.setAnchorView(selectMysteryButton);

        popup.show();
        int location[] = new int[2];
        selectMysteryButton.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0],location[1],
                location[0] + selectMysteryButton.getWidth(),
                location[1] + selectMysteryButton.getHeight());
        // With Gravity.BOTTOM the y offset counts up from the screen bottom, so passing
        // screenHeight minus popupTop puts the popup's bottom edge at popupTop, one measured
        // content height above the anchor's top edge.
        int popupHeight = view.getMeasuredHeight();
        int popupTop = anchorRect.top - popupHeight;
        DisplayMetrics metrics = ScreenUtil.getMetrics(getContext());
        int screenHeight = metrics.heightPixels;
        // With the anchor top at 1500 px, a measured value of 600 px and a 1920 px screen,
        // popupTop is 900 and the offset passed is 1020.
        popup.showAtLocation(selectMysteryButton, Gravity.BOTTOM,0,screenHeight - popupTop);

    }

    /**
     * Any host activity other than NavegationDrawer makes this cast throw ClassCastException.
     */
    private void openSettings()
    {
        ((NavegationDrawer) getActivity()).showSettingsFragment();
    }

    /**
     * Starts MainActivity only while ServiceAudioCounter is absent from the running services;
     * otherwise a toast says the service is running instead of launching.
     */
    private void openMainActivity()
    {
        if(!isServiceRunning(ServiceAudioCounter.class))
        {
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
        }else
        {
            Toast.makeText(getContext(),getString(R.string.textServiceRunning),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Registers the callbacks on the current rewardedAd; of them only Q and onRewarded have
     * bodies.
     */
    private void setRewardListener()
    {
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void Q() {
                // Q reloads by running initAds again, which builds a new request and loads another
                // ad.
                initAds();
            }

            @Override
            public void S() {

            }

            @Override
            public void U() {

            }

            @Override
            public void Z() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem)
            {
               // The amount comes from the reward item and passes through grantReward's cap.
               grantReward(rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void o() {

            }

            @Override
            public void p() {

            }
        });
    }


    /**
     * Builds the two-line title in code: each line is an OutlinedTextView with a white fill, black
     * outline, a vertical gradient sized to its text height and a partly transparent gray shadow,
     * and both are added to titleLayout, which onCreateView must have found first.
     */
    private void buildTitleViews()
    {

        LinearLayout titleLinearLayout = new LinearLayout(getContext());
        titleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        titleLinearLayout.setLayoutParams(params);


        LinearLayout subtitleLinearLayout = new LinearLayout(getContext());
        subtitleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             subtitleLinearLayout.setLayoutParams(subtitleParams);

                int titleSize = getContext().getResources().getDimensionPixelSize(R.dimen._20ssp);
                int subtitleSize = getContext().getResources().getDimensionPixelSize(R.dimen._18ssp);

               // The gradient runs from y 0 to the text size so it spans one line of glyphs, and
               // CLAMP extends the end colors past the first and last stops. Example: with a 60 px
               // title, pixels above y 12 take the first blue and pixels below y 48 the darker
               // blue.
               LinearGradient titleTextGradient = new LinearGradient(0, 0, 0, titleSize,
                            new int[]{
                                    Color.rgb(55, 169, 200),
                                    Color.rgb(55, 169, 200),
                                    Color.rgb(44, 127, 164),
                                    Color.rgb(44, 127, 164)
                            }, new float[]{0.2f, 0.5f, 0.699f, 0.8f},
                            Shader.TileMode.CLAMP);

              LinearGradient subtitleTextGradient = new LinearGradient(0, 0, 0, subtitleSize,
                            new int[]{
                                    Color.rgb(239, 79, 29),
                                    Color.rgb(239, 65, 24),
                                    Color.rgb(191, 77, 36),
                                    Color.rgb(191, 71, 33)
                            }, new float[]{0.2f, 0.699f, 0.8f, 1.0f},
                            Shader.TileMode.CLAMP);

                // Both arrays hold 4, 5 and a gray with alpha 148, passed as the shadow argument
                // of each OutlinedTextView.
                int[] textShadow = new int[]{4, 5, Color.argb(148, 148, 148, 148)};
                int[] subtitleShadow = new int[]{4, 5, Color.argb(148, 148, 148, 148)};

                titleView = new OutlinedTextView(getContext(), Color.WHITE,Color.BLACK, titleSize, 0, true,titleTextGradient, textShadow);
                titleView.setText(getString(R.string.app_name01));
                subtitleView = new OutlinedTextView(getContext(), Color.WHITE, Color.BLACK, subtitleSize,0, true, subtitleTextGradient, subtitleShadow);
                subtitleView.setText(getString(R.string.app_name02));

                titleLayout.addView(titleView);
                titleLayout.addView(subtitleView);
    }

    /**
     * Tears down the ad, the music player and any open dialog when the view goes away; rewardedAd
     * and backgroundMusicPlayer must exist, which onCreateView ensures.
     */
    @Override
    public void onDestroyView()
    {
        rewardedAd.destroy(getActivity());
        super.onDestroyView();
        backgroundMusicPlayer.release();
        // A dialog still showing is dismissed so it does not stay on screen after the fragment's
        // view is gone.
        if(mDialog != null) mDialog.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.textStart));
    }

    /**
     * Order matters here: prefs must be open before updateAudioButton and the mystery lookup read
     * it, titleLayout must be found before buildTitleViews adds to it, the music player must exist
     * before updateAudioButton prepares or stops it, and initAds must run before setRewardListener
     * uses rewardedAd.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.fragment_start, container, false);
        prefs = new PreferenceStore(getContext());
        prefs.openMainPrefs();
        titleLayout = (LinearLayout) mainView.findViewById(R.id.lvTitle);
        playButton = (Button) mainView.findViewById(R.id.bStart);
        mercyImageView = (ImageView) mainView.findViewById(R.id.iwMercy);
        backgroundImageView = (KenBurnsView) mainView.findViewById(R.id.moveBackgroundImage);
        audioButton = (ImageView) mainView.findViewById(R.id.bAudio);
        adsButton = (ImageView) mainView.findViewById(R.id.bAds);
        settingsButton = (ImageView) mainView.findViewById(R.id.bSettings);
        selectMysteryButton = (ImageView) mainView.findViewById(R.id.bSelectMystery);


        playButton.setTypeface(FontLoader.loadTypeface(getContext()));

        // Both images load with the memory cache skipped, so each onCreateView decodes them again.
        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.conceptioncolor).skipMemoryCache(true).into(mercyImageView);
        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.mountains).skipMemoryCache(true).into(backgroundImageView);

        buildTitleViews();


        playButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        adsButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        selectMysteryButton.setOnClickListener(this);

        backgroundMusicPlayer = new BackgroundMusicPlayer(getContext());
        updateAudioButton(audioButton);

        int selectedMystery = PreferenceStore.getInt(prefs.getPrefs(),"pref_key_selected_mystery");
        updateMysteryIcon(selectedMystery);

        initAds();
        setRewardListener();

        return mainView;
    }

    /**
     * Scans the running services with Integer.MAX_VALUE as the limit and compares class names; an
     * empty list returns false.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause()
    {
        rewardedAd.pause(getActivity());
        super.onPause();
        // The flag is set on every pause so the following onResume resumes the music.
        isMusicPausedForOtherReasons = true;
        backgroundMusicPlayer.pauseIfEnabled();
    }

    /**
     * Resumes music only after a lifecycle pause, then shows any message queued while the fragment
     * was not in front.
     */
    @Override
    public void onResume()
    {
        rewardedAd.resume(getActivity());
        super.onResume();

        if(isMusicPausedForOtherReasons)
        {
            backgroundMusicPlayer.resumeIfEnabled();
            isMusicPausedForOtherReasons = false;
        }

        if(hasPendingMessage)
            showPendingMessage();

    }



    /**
     * Builds a new dialog into mDialog that back presses and outside touches cannot cancel, so
     * only the accept button closes it.
     */
    public void showMessage(String message)
    {
            mDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.textAccept), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which){
                           dialog.dismiss();

                        }
                    })
                    .create();
            mDialog.setCancelable(false);

            mDialog.setCanceledOnTouchOutside(false);

            mDialog.show();
    }

    /**
     * Sets the selector icon from a mystery id: 0 follows today's weekday with the same grouping
     * as getTodayMysteryName, 1 to 4 pick a fixed set, and any other id leaves the icon unchanged.
     * Example: id 0 on a Thursday shows luminosos, the same as id 2.
     */
    public void updateMysteryIcon(int mysteryID)
    {
        switch(mysteryID)
        {
            case 0:
            {
                final Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_WEEK);
                switch (day)
                {
                    case Calendar.MONDAY:
                    case Calendar.SATURDAY:
                        selectMysteryButton.setImageResource(R.drawable.gozosos);
                        break;

                    case Calendar.TUESDAY:
                    case Calendar.FRIDAY:
                        selectMysteryButton.setImageResource(R.drawable.dolorosos);
                        break;

                    case Calendar.WEDNESDAY:
                    case Calendar.SUNDAY:
                        selectMysteryButton.setImageResource(R.drawable.gloriosos);
                        break;

                    case Calendar.THURSDAY:
                        selectMysteryButton.setImageResource(R.drawable.luminosos);
                        break;

                }
            }
            break;

            case 1:
                selectMysteryButton.setImageResource(R.drawable.gozosos);
                break;

            case 2:
                selectMysteryButton.setImageResource(R.drawable.luminosos);
                break;

            case 3:
                selectMysteryButton.setImageResource(R.drawable.dolorosos);
                break;

            case 4:
                selectMysteryButton.setImageResource(R.drawable.gloriosos);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed fall through the switch with no effect.
        int id = v.getId();
        switch(id)
        {
            case R.id.bStart:
            {
                openMainActivity();
            }
            break;

            case R.id.bAudio:
            {
                ImageView imageView = (ImageView) v;
                // Stores the inverse of the current tag: a "yes" tag stores false and any other
                // tag stores true. The tag is set by updateAudioButton during onCreateView, which
                // then rewrites it here to match.
                PreferenceStore.putBoolean(prefs.getPrefs(),"pref_key_audio_start_screen",!imageView.getTag().equals("yes"));
                updateAudioButton(imageView);
            }
            break;

            case R.id.bAds:
            {
                // When no ad has finished loading, a dialog tells the user instead of the click
                // doing nothing.
                if(rewardedAd.isLoaded())
                {
                    rewardedAd.show();
                }else
                    showMessage(getString(R.string.txtAdShow));
            }
            break;

            case R.id.bSettings:
            {
                openSettings();

            }
            break;

            case R.id.bSelectMystery:
            {
                showMysterySelector();
            }
            break;
        }
    }

}
