/*
 * Shows the selectable languages as cards. The saved language gets its checked flag, bold text and
 * full opacity, and the other cards are dimmed to 0.3 alpha. The hosting ChooseLanguageActivity
 * holds the selected position that binding and clicks share. Binding records the row whose code
 * equals the saved language. A click switches the checked look to the tapped row, applies its
 * language, resets the previously selected row if it is laid out, and then stores the new
 * position.
 */
package app.settings.list;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.content.LanguageItem;
import app.util.LanguageHelper;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.ChooseLanguageActivity;

import java.util.ArrayList;

public class ChooseLanguageAdapter extends RecyclerView.Adapter<ChooseLanguageAdapter.ChooseLanguageViewHolder> {

    /**
     * The three arrays are parallel: each index from 0 to 3 pairs a code with its plain and its
     * checked flag drawable. All three must keep the same order and length.
     */
    private final String[] languageCodes = {"SPA", "ENG", "ITA", "POR"};
    private final int[] flags = {R.drawable.spa, R.drawable.eng, R.drawable.ita, R.drawable.por};
    private final int[] checkedFlags = {R.drawable.spa_checked, R.drawable.eng_checked, R.drawable.ita_checked, R.drawable.por_checked};
    private ArrayList<LanguageItem> languages;
    private ChooseLanguageActivity activity;

    public ChooseLanguageAdapter(ArrayList<LanguageItem> languagesArrayList, ChooseLanguageActivity activity) {
        this.languages = languagesArrayList;
        this.activity = activity;
    }

    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final ChooseLanguageViewHolder viewHolder, final int position) {
        viewHolder.flagText.setText(languages.get(position).getText());

        if (LanguageHelper.getSavedLanguage(activity.getApplicationContext()).equals(languages.get(position).getCode())) {
            // position indexes checkedFlags directly. The language list must therefore hold at
            // most four entries, in the same order as these arrays.
            viewHolder.flagImage.setImageResource(checkedFlags[position]);
            viewHolder.flagText.setTypeface(null, Typeface.BOLD);
            viewHolder.card.setAlpha(1);
            activity.setSelectedPosition(position);
        } else {
            // Unselected rows take their flag from the item itself rather than from the flags
            // array.
            viewHolder.flagImage.setImageResource(languages.get(position).getFlagResource());
            viewHolder.flagText.setTypeface(null, Typeface.NORMAL);
            viewHolder.card.setAlpha(0.3f);
        }
    }

    @Override
    public ChooseLanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_choosee_language_row, viewGroup, false);

        return new ChooseLanguageViewHolder(view);
    }


    public class ChooseLanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView card;
        TextView flagText;
        ImageView flagImage;

        public ChooseLanguageViewHolder(View view) {
            super(view);

            card = (CardView)view.findViewById(R.id.cvChooseLanguage);
            flagText = (TextView)view.findViewById(R.id.tvFlag);
            flagImage = (ImageView)view.findViewById(R.id.iwFlag);

            // New holders start dimmed, and onBindViewHolder then sets their final opacity.
            card.setAlpha(0.3f);
            view.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {

            boolean languageFound = false;
            System.out.println(flagText.getText() +" ==> " + getAdapterPosition() + " ==> " + activity.getSelectedPosition());
            // The row's displayed text is matched against the codes. For example, the text "ITA"
            // gives index 2, so checkedFlags[2] is shown. The language that is applied comes from
            // the item's code, not from the matched text.
            for (int index = 0; index < languageCodes.length; index++)
                if (flagText.getText().equals(languageCodes[index])) {
                    languageFound = true;
                    String language = languages.get(getAdapterPosition()).getCode();
                    flagImage.setImageResource(checkedFlags[index]);
                    flagText.setTypeface(null, Typeface.BOLD);
                    card.setAlpha(1);
                    activity.applyLanguage(language);
                    break;
                }

            // If the text matched no code, nothing changes and the stored position is kept.
            if (languageFound) {
                // Reset the previously selected row to its unchecked look
                if ((activity.getSelectedPosition() != -1) && (activity.getSelectedPosition() != getAdapterPosition())) {
                    CardView otherCard = null;
                    TextView otherFlagText = null;
                    ImageView otherFlagImage = null;
                    // The row is looked up by adapter position. A row that is not laid out has no
                    // view to reset here.
                    View otherView = activity.getRecyclerView().getLayoutManager().findViewByPosition(activity.getSelectedPosition());
                    if (otherView != null) {
                        otherFlagText = (TextView)otherView.findViewById(R.id.tvFlag);
                        otherFlagImage = (ImageView)otherView.findViewById(R.id.iwFlag);
                        otherCard = (CardView)otherView.findViewById(R.id.cvChooseLanguage);

                        for (int index = 0; index < languageCodes.length; index++)
                            if (otherFlagText.getText().equals(languageCodes[index])) {
                                otherFlagImage.setImageResource(flags[index]);
                                otherFlagText.setTypeface(null, Typeface.NORMAL);
                                otherCard.setAlpha(0.3f);
                                break;
                            }
                    }
                }

                // The position is stored only after the old row has been reset, because the reset
                // reads the previous position from the activity.
                activity.setSelectedPosition(getAdapterPosition());
            }

        }

    }

}
