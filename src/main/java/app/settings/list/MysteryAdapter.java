/*
 * Lists Record entries as rows with a name, a description and a radio button. The row whose level
 * equals the selected mystery stored in the main preferences gets its radio button checked.
 * Preferences are opened once in the constructor and read again on each getView call. The matching
 * row also tells the host fragment to update its mystery icon.
 */
package app.settings.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import app.content.Record;
import app.fragments.StartFragment;
import app.prefs.PreferenceStore;

import com.lanveren.rosarioappv2.R;

public class MysteryAdapter extends ArrayAdapter<Record> {

    private Record[] mysteries = null;
    private Context context;
    int layoutResource;
    private StartFragment host;

    PreferenceStore prefs;

    public MysteryAdapter(StartFragment host, int layoutResourceId, Record[] mysteries){
        // host.getContext() must return an Activity, because getView casts the context to one.
        super(host.getContext(), layoutResourceId, mysteries);

        this.context = host.getContext();
        this.layoutResource = layoutResourceId;
        this.mysteries = mysteries;
        this.host = host;

        // Preferences are opened here, before any getView call reads the stored selection from
        // them.
        prefs = new PreferenceStore(getContext());
        prefs.openMainPrefs();
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int linePosition, View convertView, ViewGroup parent){
        View mysteryRow = null;

        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();

        mysteryRow = layoutInflater.inflate(layoutResource, parent, false);

        MysteryViewHolder viewHolder = new MysteryViewHolder();
        viewHolder.title = (TextView)mysteryRow.findViewById(R.id.tvTitleMystery);
        viewHolder.subtitle = (TextView)mysteryRow.findViewById(R.id.tvSubTitleMystery);
        viewHolder.radioButton = (RadioButton)mysteryRow.findViewById(R.id.rbMystery);

        mysteryRow.setTag(viewHolder);

        Record mystery = mysteries[linePosition];
        viewHolder.title.setText(mystery.getName());
        viewHolder.subtitle.setText(mystery.getDescription());

        // For example, with a stored value of 3, only a record whose level is 3 gets its radio
        // button checked. host.updateMysteryIcon(3) then runs every time that row is built.
        int selectedMystery = PreferenceStore.getInt(prefs.getPrefs(), "pref_key_selected_mystery");
        if (selectedMystery == mystery.getLevel()) {
            viewHolder.radioButton.setChecked(true);
            host.updateMysteryIcon(selectedMystery);
        }

        return mysteryRow;
    }

    static class MysteryViewHolder {
        TextView title;
        TextView subtitle;
        RadioButton radioButton;
    }

}
