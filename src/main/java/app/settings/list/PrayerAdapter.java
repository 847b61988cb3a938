/*
 * Fills list rows from an array of Mystery items, showing each title and loading each item's own
 * image through Glide. Rows are inflated once and then reused through a holder stored in the view
 * tag, so binding only replaces the data.
 */
package app.settings.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.Mystery;

import com.lanveren.rosarioappv2.R;

public class PrayerAdapter extends ArrayAdapter<Mystery> {

    private Mystery[] mysteries = null;
    private Context context;
    private int layoutResource;

    public PrayerAdapter(Context context, int layoutResource, Mystery[] mysteries) {
        super(context, layoutResource, mysteries);

        this.context = context;
        this.layoutResource = layoutResource;
        this.mysteries = mysteries;
    }

    @Override
    public android.view.View getView(int linePosition, View convertView,
                                     ViewGroup parent) {
        View prayerRow = null;

        // Only a missing convertView leads to inflation. The context must be an Activity, because
        // its inflater is obtained through a cast.
        if (convertView == null)  {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            prayerRow = layoutInflater.inflate(layoutResource, parent, false);

            PrayerViewHolder viewHolder = new PrayerViewHolder();
            viewHolder.title = (TextView)prayerRow.findViewById(R.id.tvPrayer);
            viewHolder.image = (ImageView)prayerRow.findViewById(R.id.iwBook);

            prayerRow.setTag(viewHolder);
        }
        else {
            // A recycled row already holds its PrayerViewHolder in the tag, so the lookups are
            // skipped and only the data is bound again.
            prayerRow = convertView;
        }

        PrayerViewHolder holder = (PrayerViewHolder) prayerRow.getTag();
        // linePosition indexes the array directly, so it must stay below mysteries.length.
        Mystery mystery = mysteries[linePosition];

        holder.title.setText(mystery.getTitle());
        // The title view's tag holds the mystery content, so code handling the row reads the
        // content from there.
        holder.title.setTag(mystery.getContent());
        // The image resource id is boxed to Integer before being passed to load(...).
        com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(Integer.valueOf(mystery.getImageResId()));
        // The image id changes from item to item, so a recycled row reloads its image on every
        // bind, with a 0.1 thumbnail multiplier set on the request.
        request.thumbnail(0.1f);
        request.into(holder.image);

        return prayerRow;
    }

    /**
     * Holds the title and image views, which are looked up once when the row is inflated.
     */
    static class PrayerViewHolder {
        TextView title;
        ImageView image;
    }
}
