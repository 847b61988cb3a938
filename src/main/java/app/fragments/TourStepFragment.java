/*
 * Shows one page of a six-step tour: a summary, a title and an image chosen by the step number
 * passed to newInstance. The number is stored in the fragment arguments and read back in
 * onCreateView. There it picks strings through getStepSummary and getStepTitle, and an image by
 * index into images.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanveren.rosarioappv2.R;

public class TourStepFragment extends Fragment {

    ImageView section_img;

    /**
     * Indexed by step number minus one. Steps 5 and 6 use the step6 and step5 drawables, matching
     * the swapped title and summary resources below, so all three lookups must keep the same
     * order.
     */
    int[] images = new int[]{
            R.drawable.step1,
            R.drawable.step2,
            R.drawable.step3,
            R.drawable.step4,
            R.drawable.step6,
            R.drawable.step5
    };

    // Tool to get titles
    private String getStepTitle(int step){
    // Steps 1 to 4 map to the title resources with the same number, and steps 5 and 6 map to Step6
    // and Step5; any other number gets an empty string.
    if (step == 1)
        return getContext().getString(R.string.txtTitleStep1);
    else if (step == 2)
        return getContext().getString(R.string.txtTitleStep2);
    else if (step == 3)
        return getContext().getString(R.string.txtTitleStep3);
    else if (step == 4)
            return getContext().getString(R.string.txtTitleStep4);
    else if (step == 5)
        return getContext().getString(R.string.txtTitleStep6);
    else if (step == 6)
        return getContext().getString(R.string.txtTitleStep5);

    // Invalid step
    return "";
}

    // Tool to get summaries
    private String getStepSummary(int step){
        if (step == 1)
            return getContext().getString(R.string.txtSummaryStep1);
        else if (step == 2)
            return getContext().getString(R.string.txtSummaryStep2);
        else if (step == 3)
            return getContext().getString(R.string.txtSummaryStep3);
        else if (step == 4)
            return getContext().getString(R.string.txtSummaryStep4);
        else if (step == 5)
            return getContext().getString(R.string.txtSummaryStep6);
        else if (step == 6)
            return getContext().getString(R.string.txtSummaryStep5);

        // Invalid step
        return "";
    }

    /**
     * The step number travels in the arguments Bundle under section_number because arguments are
     * kept when the system recreates the fragment.
     */
    public static TourStepFragment newInstance(int sectionNumber) {
        TourStepFragment fragment = new TourStepFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tour_boarding, container, false);

        TextView sectionLabel = rootView.findViewById(R.id.section_label);
        TextView subLabel = rootView.findViewById(R.id.subtitle_label);

        // The section label gets the summary and the subtitle label gets the title; both are
        // parsed as HTML, so the resources may carry markup.
        sectionLabel.setText(Html.fromHtml(
            getStepSummary(getArguments().getInt("section_number"))
        ));

        subLabel.setText(Html.fromHtml(
                getStepTitle(getArguments().getInt("section_number"))
        ));

        // Section 5 reads images[4], the step6 drawable. A number outside 1 to 6 throws
        // ArrayIndexOutOfBoundsException here, whereas the text lookups fall back to empty
        // strings.
        section_img = rootView.findViewById(R.id.section_img);
        section_img.setBackgroundResource(
                images[getArguments().getInt("section_number")-1]
        );

        return rootView;
    }
}
