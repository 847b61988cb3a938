/*
 * Lists four mysteries, each built from a drawable and a name resource, and opens MysteryActivity
 * for the one that is tapped. onCreateView builds the array through buildMysteries and binds it
 * with a PrayerAdapter. onItemClick maps the tapped position back to a mystery number and icon and
 * sends them, with the row title, as intent extras.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.content.Mystery;
import app.settings.list.PrayerAdapter;
import app.util.BackgroundLoader;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.MysteryActivity;

public class MysteriesFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * Root layout of the list screen, kept so that the background drawable can be loaded into it.
     */
    private RelativeLayout container;

    // Returns an array of mysteries by its icon and name
    private Mystery[] buildMysteries(Context ctx){
        String joyfulName = ctx.getResources().getString(R.string.txtMysteryJoyful);
        // Each Mystery takes a drawable id, a display name and a third argument, which is null for
        // all four. The array order fixes both the row order and the number_mystery sent on a
        // click.
        Mystery joyfulMystery = new Mystery(R.drawable.gozosos, joyfulName, null);

        String luminousName = ctx.getResources().getString(R.string.txtMysteryLuminous);
        Mystery luminousMystery = new Mystery(R.drawable.luminosos, luminousName, null);

        String sorrowfulName = ctx.getResources().getString(R.string.txtMysterySorrowful);
        Mystery sorrowfulMystery = new Mystery(R.drawable.dolorosos, sorrowfulName, null);

        String gloriousName = ctx.getResources().getString(R.string.txtMysteryGlorious);
        Mystery gloriousMystery = new Mystery(R.drawable.gloriosos, gloriousName, null);

        return new Mystery[]{
                joyfulMystery, luminousMystery, sorrowfulMystery, gloriousMystery
        };
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_list, container, false);

        // Save current inflated layout
        this.container = root.findViewById(R.id.rvContainer);

        // Set the background
        BackgroundLoader.loadBackground(getContext(), R.drawable.background_cdm_01, this.container);

        // Load the mysteries
        ListView lvList = root.findViewById(R.id.lvList);
        Mystery[] mysteriesAll = buildMysteries(getContext());
        PrayerAdapter mysteryAdapter = new PrayerAdapter(getContext(), R.layout.row_fragment_prayer,
                mysteriesAll);
        lvList.setAdapter(mysteryAdapter);
        lvList.setOnItemClickListener(this);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        activity.setTitle(getString(R.string.txtMysteries));
    }

    /**
     * The row position doubles as the mystery index: positions 0 to 3 become number_mystery 1 to
     * 4, so joyfulMystery sends 1 and gloriousMystery sends 4. The icon id is read from the
     * adapter's item at that same position. The cast to PrayerAdapter holds because onCreateView
     * installed one on this list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get data from the selected item
        String txtPrayer = ((TextView) view.findViewById(R.id.tvPrayer)).getText().toString();
        PrayerAdapter baseAdapter = (PrayerAdapter) parent.getAdapter();

        // Create an Intent that starts MysteryActivity and send data
        Intent newIntent = new Intent(getContext(), MysteryActivity.class);
        newIntent.putExtra("title", txtPrayer);
        newIntent.putExtra("number_mystery", position + 1);
        newIntent.putExtra("icon_mystery", baseAdapter.getItem(position).getImageResId());

        // Start the mystery activity
        getActivity().startActivity(newIntent);
    }

}
