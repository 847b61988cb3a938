/*
 * An Android screen that shows one group of mysteries as six swipeable pages: an introduction page
 * followed by five content pages, with a row of buttons below acting as a page indicator. onCreate
 * reads the mystery number, icon and title from the launching intent, sets pageLayouts, draws the
 * button row, then attaches the adapter and the page listener. The adapter inflates each page when
 * it is needed and fills it from getMysteryDescription for page 0 or getPageContent for pages 1 to
 * 5, both keyed by mysteryNumber 1 to 4. Each page change rebuilds the button row so the selected
 * page's button is highlighted.
 */
package com.lanveren.rosarioappv2.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.BackgroundLoader;
import app.util.CustomPageTransformer;
import app.util.LanguageHelper;

import com.lanveren.rosarioappv2.R;

public class MysteryActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private LinearLayout backgroundLayout;
    private MysteryPagerAdapter pagerAdapter;



    /**
     * One layout id per page; its length sets both the adapter's page count and the number of
     * indicator buttons, so the two stay in step. It must be set before createDots or getCount
     * read it.
     */
    private int[] pageLayouts;


    /**
     * Replaced with a new array on every createDots call; the button at index i moves the pager to
     * page i.
     */
    private Button[] dotButtons;

    /**
     * Filled from the intent extras in onCreate; a mysteryNumber outside 1 to 4 matches no branch
     * in the content lookups and leaves their result slots null.
     */
    private String mysteryTitle = "";
    private int mysteryNumber = 0;
    private int mysteryIcon = 0;

    /**
     * Only page selection matters here: each selected position redraws the indicator with that
     * button highlighted, while the scroll callbacks stay empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            createDots(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    /**
     * Returns [page heading, title, content, image resource] for the given page of the mystery.
     */
    private Object[] getPageContent(int mysteryNumber, int number_page) {
        // Slot 0 depends only on the page number and slots 1 to 3 on the mystery number; slot 3
        // holds a drawable id boxed as Integer, which instantiateItem casts back. For example
        // mysteryNumber 3 with page 2 yields the second-page heading, the Sorrowful Two title and
        // content, and drawable dol02. A page number outside 1 to 5 leaves all four slots null.
        Object[] steps = new Object[4];
        switch (number_page) {
            case 1:
                steps[0] = getString(R.string.txtMysteryOne);
                if (mysteryNumber == 1) {
                    steps[1] = getString(R.string.txtMysteryJoyfulOneTitle);
                    steps[2] = getString(R.string.txtMysteryJoyfulOneContent);
                    steps[3] = R.drawable.goz01;
                }else if (mysteryNumber == 2) {
                    steps[1] = getString(R.string.txtMysteryLuminousOneTitle);
                    steps[2] = getString(R.string.txtMysteryLuminousOneContent);
                    steps[3] = R.drawable.lum01;
                }else if (mysteryNumber == 3) {
                    steps[1] = getString(R.string.txtMysterySorrowfulOneTitle);
                    steps[2] = getString(R.string.txtMysterySorrowfulOneContent);
                    steps[3] = R.drawable.dol01;
                }else if (mysteryNumber == 4) {
                    steps[1] = getString(R.string.txtMysteryGloriousOneTitle);
                    steps[2] = getString(R.string.txtMysteryGloriousOneContent);
                    steps[3] = R.drawable.glor01;
                }
                break;
            case 2:
                steps[0] = getString(R.string.txtMysteryTwo);
                if (mysteryNumber == 1) {
                    steps[1] = getString(R.string.txtMysteryJoyfulTwoTitle);
                    steps[2] = getString(R.string.txtMysteryJoyfulTwoContent);
                    steps[3] = R.drawable.goz02;
                }else if (mysteryNumber == 2) {
                    steps[1] = getString(R.string.txtMysteryLuminousTwoTitle);
                    steps[2] = getString(R.string.txtMysteryLuminousTwoContent);
                    steps[3] = R.drawable.lum02;
                }else if (mysteryNumber == 3) {
                    steps[1] = getString(R.string.txtMysterySorrowfulTwoTitle);
                    steps[2] = getString(R.string.txtMysterySorrowfulTwoContent);
                    steps[3] = R.drawable.dol02;
                }else if (mysteryNumber == 4) {
                    steps[1] = getString(R.string.txtMysteryGloriousTwoTitle);
                    steps[2] = getString(R.string.txtMysteryGloriousTwoContent);
                    steps[3] = R.drawable.glor02;
                }
                break;
            case 3:
                steps[0] = getString(R.string.txtMysteryThree);
                if (mysteryNumber == 1) {
                    steps[1] = getString(R.string.txtMysteryJoyfulThreeTitle);
                    steps[2] = getString(R.string.txtMysteryJoyfulThreeContent);
                    steps[3] = R.drawable.goz03;
                }else if (mysteryNumber == 2) {
                    steps[1] = getString(R.string.txtMysteryLuminousThreeTitle);
                    steps[2] = getString(R.string.txtMysteryLuminousThreeContent);
                    steps[3] = R.drawable.lum03;
                }else if (mysteryNumber == 3) {
                    steps[1] = getString(R.string.txtMysterySorrowfulThreeTitle);
                    steps[2] = getString(R.string.txtMysterySorrowfulThreeContent);
                    steps[3] = R.drawable.dol03;
                }else if (mysteryNumber == 4) {
                    steps[1] = getString(R.string.txtMysteryGloriousThreeTitle);
                    steps[2] = getString(R.string.txtMysteryGloriousThreeContent);
                    steps[3] = R.drawable.glor03;
                }
                break;
            case 4:
                steps[0] = getString(R.string.txtMysteryFour);
                if (mysteryNumber == 1) {
                    steps[1] = getString(R.string.txtMysteryJoyfulFourTitle);
                    steps[2] = getString(R.string.txtMysteryJoyfulFourContent);
                    steps[3] = R.drawable.goz04;
                }else if (mysteryNumber == 2) {
                    steps[1] = getString(R.string.txtMysteryLuminousFourTitle);
                    steps[2] = getString(R.string.txtMysteryLuminousFourContent);
                    steps[3] = R.drawable.lum04;
                }else if (mysteryNumber == 3) {
                    steps[1] = getString(R.string.txtMysterySorrowfulFourTitle);
                    steps[2] = getString(R.string.txtMysterySorrowfulFourContent);
                    steps[3] = R.drawable.dol04;
                }else if (mysteryNumber == 4) {
                    steps[1] = getString(R.string.txtMysteryGloriousFourTitle);
                    steps[2] = getString(R.string.txtMysteryGloriousFourContent);
                    steps[3] = R.drawable.glor04;
                }
                break;
            case 5:
                steps[0] = getString(R.string.txtMysteryFive);
                if (mysteryNumber == 1) {
                    steps[1] = getString(R.string.txtMysteryJoyfulFiveTitle);
                    steps[2] = getString(R.string.txtMysteryJoyfulFiveContent);
                    steps[3] = R.drawable.goz05;
                }else if (mysteryNumber == 2) {
                    steps[1] = getString(R.string.txtMysteryLuminousFiveTitle);
                    steps[2] = getString(R.string.txtMysteryLuminousFiveContent);
                    steps[3] = R.drawable.lum05;
                }else if (mysteryNumber == 3) {
                    steps[1] = getString(R.string.txtMysterySorrowfulFiveTitle);
                    steps[2] = getString(R.string.txtMysterySorrowfulFiveContent);
                    steps[3] = R.drawable.dol05;
                }else if (mysteryNumber == 4) {
                    steps[1] = getString(R.string.txtMysteryGloriousFiveTitle);
                    steps[2] = getString(R.string.txtMysteryGloriousFiveContent);
                    steps[3] = R.drawable.glor05;
                }
                break;
        }
        return steps;
    }

    /**
     * Discards and recreates every indicator button instead of restyling the existing ones, so it
     * can be called for any position at any time. current_position is used directly as an index
     * into the new array, so it must lie between 0 and pageLayouts.length minus 1.
     */
    private void createDots(int current_position) {
        dotsLayout.removeAllViews();

        int colorBlack = getResources().getColor(android.R.color.black);
        dotButtons = new Button[pageLayouts.length];

        for (int i = 0; i < dotButtons.length; i++) {
            dotButtons[i] = new Button(getApplicationContext());
            // Button 0 stands for the introduction page and shows an ellipsis; button i for i from
            // 1 up shows i, so page 3 gets the label "3".
            if (i == 0) {
                dotButtons[i].setText("...");
            } else {
                String buttonText = "" + i;
                dotButtons[i].setText(buttonText);
            }
            dotButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimension(R.dimen._10ssp));
            dotButtons[i].setTextColor(colorBlack);

            // getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns
            // its value unchanged, so these casts only truncate the 30 and 32 sized dimensions to
            // whole pixels for the layout params.
            int dip_30 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimension(R.dimen._30sdp), getResources().getDisplayMetrics());
            int dip_32 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimension(R.dimen._32sdp), getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip_30, dip_32);
            dotButtons[i].setLayoutParams(lp);

            dotButtons[i].setBackgroundResource(R.drawable.buttonsineventtransparent);

            // Copied into a final local so each anonymous listener captures the index of its own
            // iteration rather than the changing loop variable.
            final int page = i;

            dotButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Click in " + page);

                    // When the page differs from the current one, the pager fires onPageSelected,
                    // which calls createDots again and moves the highlight to this button.
                    viewPager.setCurrentItem(page);
                }
            });

            dotsLayout.addView(dotButtons[i]);
        }

        // Runs after the loop so it overrides the black text and transparent background every
        // button received, marking only the current page's button with white text and the guide
        // background.
        if (dotButtons.length > 0) {
            dotButtons[current_position].setTextColor(getResources().getColor(android.R.color.white));
            dotButtons[current_position].setBackgroundResource(R.drawable.buttonsineventguide);
        }
    }

    /**
     * Returns the days text in slot 0 and an HTML description in slot 1 for mystery numbers 1 to
     * 4; any other number leaves both slots null.
     */
    private String[] getMysteryDescription(int number_mystery) {
        String[] values = new String[2];
        switch (number_mystery) {
            case 1:
                values[0] = getString(R.string.txtMysteryJoyfulDays);
                values[1] = getString(R.string.txtMysteryJoyfulContent);
                break;
            case 2:
                values[0] = getString(R.string.txtMysteryLuminousDays);
                values[1] = getString(R.string.txtMysteryLuminousContent);
                break;
            case 3:
                values[0] = getString(R.string.txtMysterySorrowfulDays);
                values[1] = getString(R.string.txtMysterySorrowfulContent);
                break;
            case 4:
                values[0] = getString(R.string.txtMysteryGloriousDays);
                values[1] = getString(R.string.txtMysteryGloriousContent);
                break;
        }
        return values;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Hands the base context through LanguageHelper.applySavedLanguage before the activity
        // uses it, so every later getString in this class resolves against the context it returns.
        super.attachBaseContext(LanguageHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_pager);

        backgroundLayout = findViewById(R.id.Lvbackgroud);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must follow it; enabling home-as-up makes the toolbar arrow call onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Bundle extras = getIntent().getExtras();

        // extras is read without a null check, so the launching intent must carry extras; a
        // missing int key yields 0 and a missing title yields null.
        mysteryNumber = extras.getInt("number_mystery");
        mysteryIcon = extras.getInt("icon_mystery");
        mysteryTitle = extras.getString("title");

        setTitle(getString(R.string.txtMysteries));

        BackgroundLoader.loadBackground(this, R.drawable.background_cdm_01, backgroundLayout);

        // layouts of all page
        pageLayouts = new int[]{R.layout.row_fragment_mystery_init, R.layout.row_fragment_mystery, R.layout.row_fragment_mystery, R.layout.row_fragment_mystery, R.layout.row_fragment_mystery, R.layout.row_fragment_mystery};

        // adding bottom dots
        createDots(0);

        // The adapter starts on page 0, matching the highlight createDots drew just above; the
        // listener is added last, so only later page changes redraw the indicator.
        pagerAdapter = new MysteryPagerAdapter();
        // Passing true asks the pager to draw pages from last to first while the custom
        // transformer animates them.
        viewPager.setPageTransformer(true, new CustomPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * View pager adapter
     */
    public class MysteryPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public MysteryPagerAdapter() {
        }

        @Override
        public int getCount() {
            // The page count follows pageLayouts, so adding a layout id there adds both a page and
            // an indicator button.
            return pageLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page View itself as its key object, so an identity
            // comparison is enough to match a view to its page.
            return view == obj;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the view is not attached during inflation; it is added to
            // the container explicitly below, as the pager expects from instantiateItem.
            view = inflater.inflate(pageLayouts[position], container, false);

            // Page 0 fills the introduction views from the intent values and the group
            // description; pages 1 to 5 pass the position straight to getPageContent as the page
            // number.
            if (position == 0) {
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                ImageView iwMystery = (ImageView) view.findViewById(R.id.iwMystery);
                TextView tvDays = view.findViewById(R.id.tvDays);
                TextView tvContent = view.findViewById(R.id.tvContent);

                // The icon id from the intent is boxed to Integer so Glide loads it as a resource
                // id.
                com.bumptech.glide.Glide.with(getApplicationContext()).load(Integer.valueOf(mysteryIcon)).into(iwMystery);

                tvTitle.setText(mysteryTitle);
                String[] mysteryDescription = getMysteryDescription(mysteryNumber);
                tvDays.setText(mysteryDescription[0]);
                // The description is parsed as HTML, so markup in the string resource is shown as
                // styled text rather than raw tags.
                tvContent.setText(Html.fromHtml(mysteryDescription[1]));
            } else if (position >= 1 && position <= 5) {
                Object[] steps = getPageContent(mysteryNumber, position);
                TextView tvNumberMystery = view.findViewById(R.id.tvNumberMystery);
                TextView tvWriteNumberMystery = view.findViewById(R.id.tvWriteNumberMystery);
                TextView tvContentMystery = view.findViewById(R.id.tvContentMystery);
                ImageView iwMystery = (ImageView) view.findViewById(R.id.iwMystery);

                tvNumberMystery.setText(steps[0].toString());
                tvWriteNumberMystery.setText(Html.fromHtml(steps[1].toString()));
                tvContentMystery.setText(Html.fromHtml(steps[2].toString()));
                // steps[3] was stored as a boxed drawable id, so the cast unboxes it for
                // setImageResource.
                iwMystery.setImageResource(((Integer) steps[3]));
            }

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same View that instantiateItem added and returned as the key, keeping
            // the container in step with the pager's live pages.
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button; returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
