/*
 * Binds ThemeItem counter styles to theme rows in a RecyclerView. Each bind loads the picture with
 * Glide, shows the name and either the owned label or the price, and paints the row accent when it
 * is the selected position. selectedPosition is the only selection state, and the caller changes
 * it with select and deselect. Clicks go to the listener from setOnItemClickListener, together
 * with the adapter position and the row view.
 */
package app.settings.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ThemeItem;

import com.bumptech.glide.Glide;
import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;

/**
 * Shows the counter styles: picture, name and price, or owned. One row at a time is marked
 * selected.
 */
public class CounterThemeAdapter extends RecyclerView.Adapter<CounterThemeAdapter.CounterViewHolder> {

    /**
     * Kept by reference rather than copied; changes made by the caller need a notify call before
     * they show.
     */
    private ArrayList<ThemeItem> items;
    private Context context;
    private OnItemClickListener listener;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public CounterThemeAdapter(ArrayList<ThemeItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CounterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as AdvocateAdapter; it is not attached to parent because the
        // RecyclerView adds the row.
        return new CounterViewHolder(LayoutInflater.from(context).inflate(R.layout.row_theme_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(CounterViewHolder holder, int position) {
        ThemeItem item = items.get(position);
        Glide.with(context).load(item.getId()).into(holder.image);
        holder.title.setText(item.getName());
        // An item whose isSelected is true counts as owned and shows the owned label; any other
        // item shows its index as the price.
        holder.value.setText(item.isSelected() ? context.getString(R.string.settings_owned) : String.valueOf(item.getIndex()));
        // The click listener reads the price back from the tag.
        holder.value.setTag(item.getIndex());
        // Set on every bind, so a recycled row cannot keep a stale highlight.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                position == selectedPosition ? R.color.colorAccent : R.color.white));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws only the new row; to move the highlight, pass getSelectedPosition() to deselect
     * first and then call select.
     */
    public void select(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Clears the selection and redraws the row at position, unless position is -1.
     */
    public void deselect(int position) {
        selectedPosition = -1;
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class CounterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView title;
        TextView value;

        public CounterViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.iwTheme);
            title = view.findViewById(R.id.tvThemeTitle);
            value = view.findViewById(R.id.tvValue);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Throws NullPointerException if no listener was set. The position may be
            // RecyclerView.NO_POSITION while updates are pending and is forwarded as is.
            listener.onItemClick(getAdapterPosition(), view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View itemView);
    }
}
