/*
 * Binds TextScore entries into rows with a name, a description, an icon background and a download
 * button. Each bind sets a button listener that acts only for the row at adapter position 0. That
 * listener opens a store page through an ACTION_VIEW intent, and shows the error message as a
 * toast when no activity can handle it. Holders also pass clicks to a listener shared by every
 * instance.
 */
package app.settings.list;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.content.TextScore;

import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.OtherAppViewHolder> {

    /**
     * The field is static, so one listener is shared across all instances of this adapter and all
     * holders.
     */
    private static AppClickListener listener;
    private Context context;
    private ArrayList<TextScore> apps;

    public OtherAppsAdapter(Context context, ArrayList<TextScore> items) {
        this.context = context;
        this.apps = items;
    }

    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final OtherAppViewHolder viewHolder, int position) {

        viewHolder.title.setText(apps.get(position).getName());

        viewHolder.subtitle.setText(apps.get(position).getDescription());

        // getIconResource() must be a drawable id; it is set as the background, not the image
        // source.
        viewHolder.icon.setBackgroundResource(apps.get(position).getIconResource());

        // A new listener is set on each bind. It reads the holder's position at click time, not
        // the bound position.
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first row's button has an action, and taps on the buttons of other rows
                // are ignored.
                if (viewHolder.getAdapterPosition() == 0)
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.coronilladm")));
                    } catch (ActivityNotFoundException e) {
                        // This is reached when no installed activity handles the intent. The
                        // exception message is shown in a long toast instead of the exception
                        // escaping the click.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
            }
        });
    }

    @Override
    public OtherAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fragment_others_app, viewGroup, false);

        return new OtherAppViewHolder(view);
    }

    public static class OtherAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView subtitle;
        ImageView icon;
        Button downloadButton;

        public OtherAppViewHolder(View view) {
            super(view);

            title = (TextView)view.findViewById(R.id.tvTitle);
            subtitle = (TextView)view.findViewById(R.id.tvSubTitle);
            icon = (ImageView)view.findViewById(R.id.iwApp);
            downloadButton = (Button)view.findViewById(R.id.bDownload);
        }


        @Override
        public void onClick(View view) {
            // Reports getAdapterPosition(), which is -1 when the holder's item is no longer in the
            // adapter.
            listener.onItemClick(getAdapterPosition(), view);
        }

    }

    public interface AppClickListener {
        void onItemClick(int position, View view);
    }

}
