/*
 * Fills ListView rows from a list of DefunctItem, with the name as title and the action as
 * subtitle. Rows are reused through a view holder kept in each row's tag. A row's delete button
 * opens the owning activity's confirm dialog, and on confirmation the activity's removeDefunct
 * gets the row's position. removeItem and updateItem edit the same list object the superclass
 * holds and then redraw.
 */
package app.settings.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.content.DefunctItem;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.IntentionOrDefunctActivity;

import java.util.ArrayList;

/**
 * Lists DefunctItem rows, each with a delete button that asks for confirmation first.
 */
public class DefunctItemAdapter extends ArrayAdapter<DefunctItem> {

    /**
     * The same list object handed to ArrayAdapter, so edits made here also change getCount and
     * getItem.
     */
    private ArrayList<DefunctItem> items = null;
    private Context context;
    private int layoutResource;
    private IntentionOrDefunctActivity activity = null;

    public DefunctItemAdapter(Context context, int layoutResource, ArrayList<DefunctItem> items) {
        super(context, layoutResource, items);

        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;

        // The context must be an IntentionOrDefunctActivity, otherwise construction throws
        // ClassCastException.
        this.activity = (IntentionOrDefunctActivity) context;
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
     * Replaces the item at the position with a new DefunctItem; the position must already exist.
     */
    public final void updateItem(String name, String action, String filename, int position){
        items.set(position, new DefunctItem(name, action, filename));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int linePosition, View convertView,
                        ViewGroup parent) {
        View defunctRow = null;

        // A new row gets its view holder stored in the tag; a recycled row already carries one,
        // which the lookup below reads.
        if (convertView == null)  {
            // Casts the context to Activity to reach its inflater.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            // attachToRoot is false because the ListView adds the row; parent supplies only the
            // layout params.
            defunctRow = layoutInflater.inflate(layoutResource, parent, false);

            DefunctViewHolder viewHolder = new DefunctViewHolder();
            viewHolder.title = (TextView)defunctRow.findViewById(R.id.tvTitle);
            viewHolder.subtitle = (TextView)defunctRow.findViewById(R.id.tvSubTitle);

            defunctRow.setTag(viewHolder);
        }
        else {
            defunctRow = convertView;
        }

        DefunctViewHolder holder = (DefunctViewHolder) defunctRow.getTag();
        // The position must be in range for the list, otherwise get throws
        // IndexOutOfBoundsException.
        DefunctItem defunct = items.get(linePosition);

        holder.title.setText(defunct.getName());
        holder.subtitle.setText(defunct.getDescription());

        // Captured at bind time. Each bind sets a new listener, so a recycled row deletes the item
        // it currently shows.
        final int position = linePosition;
        // The button is looked up on every bind because the view holder does not keep it.
        ImageButton deleteButton = (ImageButton)defunctRow.findViewById(R.id.bDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows the fixed delete message, not the item's name.
                String deleteMessage = context.getString(R.string.txtMsgDelete);
                // Nothing is removed until the dialog calls back the listener passed here.
                activity.showConfirmDialog(deleteMessage, R.style.Theme_AppCompat_Light_Dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal goes through the activity's removeDefunct, not this adapter's
                        // removeItem.
                        activity.removeDefunct(position);
                    }
                });

            }
        });

        return defunctRow;
    }

    static class DefunctViewHolder {
        TextView title;
        TextView subtitle;
    }

}
