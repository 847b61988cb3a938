/*
 * Fills ListView rows from a list of NamedPair, showing the first value as the title and always
 * hiding the subtitle. A view holder kept in the row tag spares recycled rows the lookups. Padding
 * and typeface are reset on every bind. A row's delete button opens the owning activity's confirm
 * dialog, and on confirmation the activity's removeSpecial gets the row's position. removeItem and
 * updateItem edit the same list object the superclass holds and then redraw.
 */
package app.settings.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.content.NamedPair;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.IntentionOrDefunctActivity;

import java.util.ArrayList;

/**
 * Lists NamedPair rows showing only the first value, each with a delete button that asks for
 * confirmation first.
 */
public class SpecialIntentionAdapter extends ArrayAdapter<NamedPair> {
    /**
     * The same list object passed to ArrayAdapter, so changes made here also change getCount and
     * getItem.
     */
    private ArrayList<NamedPair> items = null;
    private Context context;
    private int layoutResource;
    private IntentionOrDefunctActivity activity = null;

    public SpecialIntentionAdapter(Context context, int layoutResource, ArrayList<NamedPair> items) {
        super(context, layoutResource, items);

        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;

        // The context must be an IntentionOrDefunctActivity, otherwise this cast throws
        // ClassCastException.
        activity = (IntentionOrDefunctActivity) context;
    }

    /**
     * The position must be in range, otherwise remove throws. notifyDataSetChanged redraws the
     * rows.
     */
    public void removeItem(int position){
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Stores both strings, but rows display only the first.
     */
    public final void updateItem(String intention, String fileId, int position){
        items.set(position, new NamedPair(intention, fileId));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int linePosition, View convertView,
                        ViewGroup parent) {
        View intentionRow = null;

        // A new row stores its view holder in the tag; a recycled row already carries one, which
        // is read below.
        if (convertView == null)  {
            // Casts the context to Activity to reach its inflater.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            // Not attached to parent because the ListView adds the row itself.
            intentionRow = layoutInflater.inflate(layoutResource, parent, false);

            IntentionViewHolder viewHolder = new IntentionViewHolder();
            viewHolder.title = (TextView)intentionRow.findViewById(R.id.tvTitle);
            viewHolder.subtitle = (TextView)intentionRow.findViewById(R.id.tvSubTitle);

            intentionRow.setTag(viewHolder);
        }
        else {
            intentionRow = convertView;
        }

        IntentionViewHolder holder = (IntentionViewHolder) intentionRow.getTag();
        // The position must be in range, otherwise get throws IndexOutOfBoundsException.
        NamedPair intention = items.get(linePosition);

        // getDimension returns pixels as a float; the cast drops the fraction, so 13.75 becomes
        // 13.
        int padding = (int)context.getResources().getDimension(R.dimen._10sdp);
        holder.title.setPadding(padding, padding, padding, padding);
        // Padding, typeface and subtitle visibility are set on every bind, so a recycled row never
        // keeps another state.
        holder.title.setTypeface(null, Typeface.NORMAL);
        holder.title.setText(intention.getFirst());

        // Hidden on every bind, so the pair's second value never shows in the row.
        holder.subtitle.setVisibility(View.GONE);

        // Captured at bind time. Each bind sets a new listener, so a recycled row removes the item
        // it currently shows.
        final int position = linePosition;
        // Looked up on every bind because the view holder does not keep the button.
        ImageButton deleteButton = (ImageButton)intentionRow.findViewById(R.id.bDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deleteMessage = context.getString(R.string.txtMsgDelete);
                // Nothing is removed until the dialog calls back the listener passed here.
                activity.showConfirmDialog(deleteMessage, R.style.Theme_AppCompat_Light_Dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal goes through the activity's removeSpecial, not this adapter's
                        // removeItem.
                        activity.removeSpecial(position);
                    }
                });

            }
        });

        return intentionRow;
    }

    /**
     * Stored as the row's tag so a recycled row skips the findViewById calls for title and
     * subtitle.
     */
    static class IntentionViewHolder {
        TextView title;
        TextView subtitle;
    }

}
