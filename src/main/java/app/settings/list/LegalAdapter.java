/*
 * Binds ScoredItem entries into rows with a title, a title background color taken from each item,
 * and a description subtitle. Holders pass clicks to a single listener, which receives the adapter
 * position and the clicked view.
 */
package app.settings.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.content.ScoredItem;

import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;

public class LegalAdapter extends RecyclerView.Adapter<LegalAdapter.LegalViewHolder> {

    /**
     * The field is static, so one listener is shared by every instance of this adapter and by
     * every holder.
     */
    private static LegalClickListener listener;
    private ArrayList<ScoredItem> items;

    public LegalAdapter(ArrayList<ScoredItem> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(LegalViewHolder viewHolder, int position) {
        viewHolder.title.setText(items.get(position).getName());
        // setBackgroundColor takes a color value, not a resource id, so getColor() must return a
        // resolved ARGB int.
        viewHolder.title.setBackgroundColor(items.get(position).getColor());

        viewHolder.subtitle.setText(items.get(position).getDescription());
    }

    @Override
    public LegalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fragment_legal, viewGroup, false);

        return new LegalViewHolder(view);
    }

    public static class LegalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView subtitle;

        public LegalViewHolder(View view) {
            super(view);

            title = (TextView)view.findViewById(R.id.tvTitle);
            subtitle = (TextView)view.findViewById(R.id.tvSubTitle);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the holder's item is
            // no longer in the adapter, and that value is passed on unchanged.
            listener.onItemClick(getAdapterPosition(), view);
        }

    }

    public interface LegalClickListener {
        void onItemClick(int position, View view);
    }

}
