/*
 * Builds list rows from IndexedItem entries, each with an icon and a label, and highlights the row
 * whose position equals selectedPosition. Every getView call inflates a fresh row instead of
 * reusing convertView, so the selection look is always set from scratch. Callers change the
 * highlight by setting the position, and rows show it the next time they are built.
 */
package app.settings.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.IndexedItem;

import com.lanveren.rosarioappv2.R;

import java.util.ArrayList;

public class CounterAdapter extends ArrayAdapter<IndexedItem> {

    private ArrayList<IndexedItem> items = null;
    private Context context;
    int layoutResource;
    /**
     * -1 means no row is highlighted, because list positions start at 0.
     */
    private int selectedPosition = -1;

    public CounterAdapter(Context context, int layoutResource, ArrayList<IndexedItem> items){
        super(context, layoutResource, items);

        this.context = context;
        this.layoutResource = layoutResource;
        this.items = items;
    }

    @Override
    public android.view.View getView(int linePosition, View convertView, ViewGroup parent) {
        return createView(convertView, linePosition, parent);
    }

    private View createView(View convertView, int linePosition, ViewGroup parent) {
        View counterRow = null;

        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

        counterRow = layoutInflater.inflate(layoutResource, parent, false);

        CounterViewHolder viewHolder = new CounterViewHolder();
        viewHolder.icon = (ImageView)counterRow.findViewById(R.id.iwCounter);
        viewHolder.title = (TextView)counterRow.findViewById(R.id.tvTitleCounter);

        counterRow.setTag(viewHolder);

        IndexedItem item = items.get(linePosition);
        // The label is parsed as HTML, so markup in it is rendered rather than shown as literal
        // text.
        viewHolder.title.setText(Html.fromHtml(item.getLabel()));
        // getIconResource() must hold a drawable resource id.
        viewHolder.icon.setImageResource(item.getIconResource());

        applySelection(linePosition, counterRow, viewHolder);

        return counterRow;
    }

    /**
     * For example, with selectedPosition 2, row 2 gets the primary color background and a white
     * title. Rows 0, 1 and 3 get the default background drawable and a black title.
     */
    private void applySelection(int linePosition, View counterRow, CounterViewHolder viewHolder) {
        if (linePosition == selectedPosition) {
            counterRow.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            viewHolder.title.setTextColor(Color.WHITE); //selected position title color
        }
        else {
            counterRow.setBackground(getContext().getResources().getDrawable(R.drawable.listitem_background)); //default background
            viewHolder.title.setTextColor(Color.BLACK); //default title color
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This only stores the position. Rows already built keep their look until getView runs again
     * for them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class CounterViewHolder {
        ImageView icon;
        TextView title;
    }

}
