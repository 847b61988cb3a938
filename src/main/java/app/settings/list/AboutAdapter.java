/*
 * Fills list rows from a list of CodedText items, each row showing the item's text beside an icon
 * image. getView inflates the row layout only when no recycled view is passed in, and caches the
 * title and icon views in a holder stored as the row's tag. Every call then reads that tag back
 * and binds the item at the requested position.
 */
package app.settings.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.CodedText;

import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;

/**
 * Rows show each CodedText's text next to an image taken from its icon resource.
 */
public class AboutAdapter extends ArrayAdapter<CodedText> {

    /**
     * The same list is passed to the superclass, and getView reads items from it by position.
     */
    private ArrayList<CodedText> items = null;
    private Context context;
    int layoutResource;

    public AboutAdapter(Context context, int layoutResource, ArrayList<CodedText> items) {
        super(context, layoutResource, items);

        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;
    }

    @Override
    public android.view.View getView(int linePosition, View convertView,
                                     ViewGroup parent) {
        View aboutRow = null;

        // A null convertView means no recycled row is available, so a new one is inflated. The
        // context must be an Activity for the inflater cast to work.
        if (convertView == null)  {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            aboutRow = layoutInflater.inflate(layoutResource, parent, false);

            AboutViewHolder viewHolder = new AboutViewHolder();
            viewHolder.title = (TextView)aboutRow.findViewById(R.id.tvAbout);
            viewHolder.icon = (ImageView)aboutRow.findViewById(R.id.iwAbout);

            aboutRow.setTag(viewHolder);
        }
        else {
            aboutRow = convertView;
        }

        // Recycled rows carry the holder set when they were inflated, so the view lookups are not
        // repeated.
        AboutViewHolder holder = (AboutViewHolder) aboutRow.getTag();
        CodedText about = items.get(linePosition);

        holder.title.setText(about.getText());
        // getIconResource() must hold a drawable resource id.
        holder.icon.setImageResource(about.getIconResource());

        return aboutRow;
    }

    static class AboutViewHolder {
        TextView title;
        ImageView icon;
    }

}
