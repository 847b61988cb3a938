/*
 * Fills list rows from an array of TitledPair items. Each row shows the pair's first value as its
 * title, and every row gets the same book drawable as its image. Rows are inflated once and then
 * reused through a holder kept in the view tag. Each bind loads the image through Glide into the
 * holder's image view.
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

import app.content.TitledPair;

import com.lanveren.rosarioappv2.R;

public class BookAdapter extends ArrayAdapter<TitledPair> {

    private TitledPair[] books = null;
    private Context context;
    private int layoutResource;

    public BookAdapter(Context context, int layoutResource, TitledPair[] books) {
        super(context, layoutResource, books);

        this.context = context;
        this.layoutResource = layoutResource;
        this.books = books;
    }

    @Override
    public android.view.View getView(int linePosition, View convertView,
                                     ViewGroup parent) {
        View bookRow = null;

        // New rows need the context to be an Activity, because its layout inflater is obtained
        // through a cast.
        if (convertView == null)  {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

            bookRow = layoutInflater.inflate(layoutResource, parent, false);

            BookViewHolder viewHolder = new BookViewHolder();
            viewHolder.title = (TextView)bookRow.findViewById(R.id.tvPrayer);
            viewHolder.image = (ImageView)bookRow.findViewById(R.id.iwBook);

            bookRow.setTag(viewHolder);
        }
        else {
            bookRow = convertView;
        }

        BookViewHolder holder = (BookViewHolder) bookRow.getTag();

        TitledPair book = books[linePosition];
        holder.title.setText(book.getFirst());
        // The pair's second value is carried on the title view as its tag, so a click handler can
        // read it straight from the row.
        holder.title.setTag(book.getSecond());
        // The fixed resource id is boxed as an Integer for Glide, so each row shows the same
        // drawable whatever its position.
        com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.drawable.libro));
        request.thumbnail(0.1f);
        request.into(holder.image);

        return bookRow;
    }

    static class BookViewHolder {
        TextView title;
        ImageView image;
    }
}
