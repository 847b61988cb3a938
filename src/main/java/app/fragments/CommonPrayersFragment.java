/*
 * Builds a fixed list of twenty common prayers from string resources, shows their titles in a
 * ListView, and opens a popup with the full text of the row that is tapped. onCreateView calls
 * buildPrayers once and hands the title/content pairs to a BookAdapter. onItemClick then reads the
 * tapped row back from its view rather than from the array, and renders the title and content
 * together as HTML. Each tap dismisses the popup kept in currentPopup before showing a new one, so
 * this fragment keeps at most one open.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.content.TitledPair;
import app.settings.list.BookAdapter;
import app.util.BackgroundLoader;

import com.lanveren.rosarioappv2.R;

import popup.AnimatedPopup;

/**
 * Silences deprecation warnings, such as the one on the single-argument Html.fromHtml used in
 * onItemClick.
 */
@SuppressWarnings("deprecation")
public class CommonPrayersFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * Root RelativeLayout of the inflated list layout, which receives the background drawable; the
     * explicit this. is needed because onCreateView's parameter of the same name shadows it.
     */
    private RelativeLayout container;
    /**
     * Last popup shown by onItemClick, or null before the first tap; it is kept only so that the
     * next tap can dismiss it first.
     */
    private AnimatedPopup currentPopup = null;

    // Returns an array of title/content pairs of the common prayers
    private TitledPair[] buildPrayers(Context ctx){
        /* Sign of the cross and creeds */

        // Cross: One
        String firstPart1 = ctx.getResources().getString(R.string.txtSignCross);
        // The two sign-of-the-cross entries share the txtSignCross base title and differ only in
        // the suffix after " - ". Each also has its own content string.
        String explain1 = ctx.getResources().getString(R.string.array_sign_cross_one);
        String prayer1 = firstPart1 + " - " + explain1;
        String content1 = ctx.getResources().getString(R.string.txtSignCross_one_content);
        // Each pair holds a title and a content string. The content is later passed through
        // Html.fromHtml, so a line break inside it has to be written as <br/>.
        TitledPair signCrossOne = new TitledPair(prayer1, content1);

        // Cross: Two
        String firstPart2 = ctx.getResources().getString(R.string.txtSignCross);
        String explain2 = ctx.getResources().getString(R.string.array_sign_cross_two);
        String prayer2 = firstPart2 + " - " + explain2;
        String content2 = ctx.getResources().getString(R.string.txtSignCross_two_content);
        TitledPair signCrossTwo = new TitledPair(prayer2, content2);

        String prayer3 = ctx.getResources().getString(R.string.txtApostlesCreed);
        String content3 = ctx.getResources().getString(R.string.txtApostlesCreed_content);
        TitledPair apostlesCreed = new TitledPair(prayer3, content3);

        String prayer4 = ctx.getResources().getString(R.string.txtNiceneCreed);
        String content4 = ctx.getResources().getString(R.string.txtNiceneCreed_content);
        TitledPair niceneCreed = new TitledPair(prayer4, content4);

        /* Prayers */

        // Act of Contrition: One
        String prayer5 = ctx.getResources().getString(R.string.array_act_cont_one);
        String content5 = ctx.getResources().getString(R.string.txtActContrition_one_content);
        TitledPair contrition1 = new TitledPair(prayer5, content5);

        // Act of Contrition: Two
        String prayer5a = ctx.getResources().getString(R.string.array_act_cont_two);
        String content5a = ctx.getResources().getString(R.string.txtActContrition_two_content);
        TitledPair contrition2 = new TitledPair(prayer5a, content5a);

        // Act of Contrition: Three
        String prayer5b = ctx.getResources().getString(R.string.array_act_cont_three);
        String content5b = ctx.getResources().getString(R.string.txtActContrition_three_content);
        TitledPair contrition3 = new TitledPair(prayer5b, content5b);

        String prayer6 = ctx.getResources().getString(R.string.txtOurFather);
        String content6 = ctx.getResources().getString(R.string.txtOurFather_content);
        TitledPair ourFather = new TitledPair(prayer6, content6);

        String prayer7 = ctx.getResources().getString(R.string.txtHailMary);
        String content7 = ctx.getResources().getString(R.string.txtHailMary_content);
        TitledPair hailMary = new TitledPair(prayer7, content7);

        String prayer8 = ctx.getResources().getString(R.string.txtGloryFather);
        String content8 = ctx.getResources().getString(R.string.txtGloryFather_content);
        TitledPair gloryFather = new TitledPair(prayer8, content8);

        String prayer9 = ctx.getResources().getString(R.string.txtAspirations);
        String content9 = ctx.getResources().getString(R.string.txtAspirations_content);
        TitledPair aspirations = new TitledPair(prayer9, content9);

        String prayer10 = ctx.getResources().getString(R.string.txtHailHolyQueen);
        String content10 = ctx.getResources().getString(R.string.txtHailHolyQueen_content);
        TitledPair holyQueen = new TitledPair(prayer10, content10);

        String prayer11 = ctx.getResources().getString(R.string.txtMostPureVirgin_one);
        String content11 = ctx.getResources().getString(R.string.txtMostPureVirgin_one_content);
        TitledPair mostPureOne = new TitledPair(prayer11, content11);

        String prayer12 = ctx.getResources().getString(R.string.txtMostPureVirgin_two);
        String content12 = ctx.getResources().getString(R.string.txtMostPureVirgin_two_content);
        TitledPair mostPureTwo = new TitledPair(prayer12, content12);

        // The litany content is the litany text followed by its closing prayer. The two are joined
        // with <br/> because the popup renders the content as HTML, where a plain newline would
        // not break the line.
        String prayer12a = ctx.getResources().getString(R.string.txtLitanies);
        String content12a = ctx.getResources().getString(R.string.txtLitanies_content)
                + "<br/>" +
                ctx.getResources().getString(R.string.txtLitanies_content_prayer_final);
        TitledPair litaniesTheVirgin = new TitledPair(prayer12a, content12a);

        // Under Mary
        String prayer12b = ctx.getResources().getString(R.string.textUnderYourProtection);
        String content12b = ctx.getResources().getString(R.string.textUnderYourProtection_content);
        TitledPair underMary = new TitledPair(prayer12b, content12b);

        // Blessed songs
        String prayer13 = ctx.getResources().getString(R.string.txtBlessedPurity);
        String content13 = ctx.getResources().getString(R.string.txtBlessedPurity_content);
        TitledPair blessedSong = new TitledPair(prayer13, content13);

        // Magnificat prayer
        String prayer14 = ctx.getResources().getString(R.string.txtMagnificat);
        String content14 = ctx.getResources().getString(R.string.txtMagnificat_content);
        TitledPair magnificatSong = new TitledPair(prayer14, content14);

        // Angelus
        String prayer15 = ctx.getResources().getString(R.string.array_prev_rosario_two);
        // The Angelus is built from eleven strings in this order: part a, Hail Mary, part b, Hail
        // Mary, part c, Hail Mary, parts d and e, then the Glory Be three times. That gives ten
        // <br/> breaks in all. It reuses the Hail Mary and Glory Be resources from their own
        // entries, so editing either of those also changes the Angelus.
        String angelusContent = ctx.getResources().getString(R.string.txtAngelus_content_a) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtHailMary_content) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtAngelus_content_b) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtHailMary_content) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtAngelus_content_c) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtHailMary_content) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtAngelus_content_d) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtAngelus_content_e) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtGloryFather_content) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtGloryFather_content) +
                "<br/>" +
                ctx.getResources().getString(R.string.txtGloryFather_content);
        TitledPair angelus = new TitledPair(prayer15, angelusContent);

        // Posterior reginaCoeli
        String prayer16 = ctx.getResources().getString(R.string.array_prev_rosario_three);
        String reginaCoeli = ctx.getResources().getString(R.string.txtReginaCoeli_content);
        // The order of the returned array is the order of the list rows. onItemClick never uses
        // the row position, so entries can be reordered here without other changes.
        TitledPair reginaCoeliPrayer = new TitledPair(prayer16, reginaCoeli);

        // The array to responds
        return new TitledPair[]{
                signCrossOne, signCrossTwo, apostlesCreed, niceneCreed, contrition1,contrition2,contrition3,ourFather,hailMary,
                gloryFather,aspirations,holyQueen, mostPureOne, mostPureTwo,
                litaniesTheVirgin, underMary, blessedSong, magnificatSong, angelus,
                reginaCoeliPrayer
        };
    }

    /**
     * Inflates the list layout without attaching it to container, since the fragment manager
     * attaches the returned view. It then loads the background, fills the ListView with the
     * prayers and registers this fragment as the click listener.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_list, container, false);

        // Save current inflated layout
        this.container = root.findViewById(R.id.rvContainer);

        // Set the background
        BackgroundLoader.loadBackground(getContext(), R.drawable.background_cdm_01, this.container);

        // Load the prayers
        ListView lvList = root.findViewById(R.id.lvList);
        // buildPrayers resolves every string once for each view creation, so a view that is
        // recreated picks up the current resources.
        TitledPair[] prayersAll = buildPrayers(getContext());
        // onItemClick expects each row of row_fragment_prayer to contain a tvPrayer TextView whose
        // text is the title and whose tag holds the content.
        BookAdapter prayerAdapter = new BookAdapter(getContext(), R.layout.row_fragment_prayer,
                prayersAll);
        lvList.setAdapter(prayerAdapter);
        lvList.setOnItemClickListener(this);

        return root;
    }

    /**
     * Sets the host activity's title once the view exists; it relies on the fragment being
     * attached, because getActivity() is dereferenced directly.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        activity.setTitle(getString(R.string.textPrayersCommon));
    }

    /**
     * Shows the tapped prayer in a popup. The title comes from the row's tvPrayer text and the
     * content from that view's tag. They are joined into one HTML string, with the title bold and
     * underlined and two line breaks before the content, and the result is set on the popup
     * layout's tvContentData.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get information of the selected button
        TextView tvPrayer = view.findViewById(R.id.tvPrayer);
        String txtPrayer = tvPrayer.getText().toString();
        // The tag must be non-null or toString() throws; it is the only source of the prayer's
        // content in this method.
        String txtContent = tvPrayer.getTag().toString();
        System.out.println(txtContent);

        // Any popup held in currentPopup is dismissed before a new one is built.
        if (currentPopup != null)
            currentPopup.dismiss();

        // Instantiate newPopupView and its widget and set new data
        @SuppressLint("InflateParams")
        View newPopupView = View.inflate(getContext(), R.layout.dialog_mode_praying, null);
        ((TextView) newPopupView.findViewById(R.id.tvContentData)).setText(
                Html.fromHtml("<strong><u>" + txtPrayer + "</u></strong><br/><br/>" + txtContent)
        );

        // Popup height from the dimension resource
        int heightPx = (int)
                (getActivity()
                        .getResources()
                        .getDimension(R.dimen._300sdp));

        // Instantiate new popup window with that height
        AnimatedPopup newPopup = new AnimatedPopup(getContext());
        // getDimension returns the dimension in pixels as a float, and the cast truncates it. The
        // popup is therefore WRAP_CONTENT wide and a fixed whole number of pixels high.
        newPopup.setContentView(newPopupView, WindowManager.LayoutParams.WRAP_CONTENT, heightPx);
        newPopup.setAnimationStyle(R.style.AnimationPopup);
        newPopup.setOutsideTouchable(true);
        newPopup.show();
        newPopup.showAtLocation(view.getRootView(), 0, 0);
        currentPopup = newPopup;
    }
}
