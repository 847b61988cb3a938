/*
 * Screen where the user picks or buys a counter style by spending a stored coin balance. On
 * creation it reads the encrypted balance from preferences, shows it decrypted in totalValue, and
 * keeps the encrypted form in that view's tag. It also builds eleven style items from encrypted
 * JSON stored in preferences. Tapping an owned style selects it in the adapter; tapping an unowned
 * one opens a purchase dialog if the balance covers its cost, and a message dialog otherwise. A
 * purchase lowers the balance, marks the style owned in preferences, and offers to apply it;
 * applying it or pressing the floating button stores the chosen position encrypted and closes the
 * screen.
 */
package com.lanveren.rosarioappv2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.list.CounterThemeAdapter;
import app.content.ThemeItem;
import app.prefs.PreferenceStore;
import app.util.BackgroundLoader;
import app.util.CipherUtil;
import app.util.LanguageHelper;

import com.lanveren.rosarioappv2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCounterCoinActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView.Adapter adapter;               //Adaptador que muestra la lista de estilos del contador
    private AlertDialog dialog;                         //Dialogo
    private PreferenceStore preferences;                //Manejo de preferencias
    private RecyclerView recyclerView;                  //Recycler view que muestra la lista de estilos del contador
    private String secretKey = "PLACEHOLDERKEY16";         //Key secreta para encriptar/desencriptar la data.
    private TextView title, totalValue;                 //Título y valor total de monedas
    private Toolbar toolbar;                            //Toolbar principal
    /**
     * Display items built by buildThemeList; their positions match the adapter's positions, and
     * acquireTheme updates entries here in place.
     */
    private ArrayList<ThemeItem> coins = null;

    private FloatingActionButton fab = null;           //FloatingActionButton para guardar el estilo seleccionado.

    /**
     * Builds the purchase confirmation from the dialog_acquire layout; accepting calls
     * acquireTheme for the same position, which dismisses this dialog itself, while cancelling
     * only dismisses it. The dialog is stored in the shared field so those handlers and onDestroy
     * can reach it, and every dialog method overwrites that same field.
     */
    private void showAcquireDialog(final int position, String sTitle, String sSummary) {
        View dialogView = View.inflate(this, R.layout.dialog_acquire, null);

        final TextView title = (TextView) dialogView.findViewById(R.id.tvTitle);
        TextView summary = (TextView) dialogView.findViewById(R.id.tvSubTitle);
        final Button accept = (Button) dialogView.findViewById(R.id.bAccept);
        final Button cancel = (Button) dialogView.findViewById(R.id.bExit);

        title.setText(sTitle);
        summary.setText(sSummary);

        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                acquireTheme(position);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setTitle("");
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads one entry of the stored array, which must have status, value and image_position keys
     * or getBoolean/getInt throws JSONException; loadCoins catches it, and reading of the
     * remaining entries stops.
     */
    private void addCoinFromJson(ArrayList<ThemeItem> coins, JSONArray currentsData, int index) throws JSONException {
        JSONObject coinOject = currentsData.getJSONObject(index);
        int value = coinOject.getInt("value");
        // Estilo no adquirido y sin precio: se usa el precio por defecto
        if(!coinOject.getBoolean("status") && value<=0){
            // For example, status false with value 0 or -5 gives a cost of 40, while an owned
            // entry keeps its value even when it is zero.
            value=40;
        }

        coins.add(new ThemeItem(coinOject.getBoolean("status"), value, coinOject.getInt("image_position")));
    }

    /**
     * Single-button notice, used when the balance is too low; its button only dismisses it.
     */
    private void showMessageDialog(String summary) {
        View dialogView = View.inflate(this, R.layout.dialog_message, null);

        final TextView title = (TextView) dialogView.findViewById(R.id.tvTitle);
        final TextView tvSummary = (TextView) dialogView.findViewById(R.id.tvSubTitle);
        final Button cancel = (Button) dialogView.findViewById(R.id.bCancel);

        title.setText(R.string.txtAlertMessage);
        tvSummary.setText(summary);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setTitle("");
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Adquirir el estilo de contador seleccionado
     *
     * @param position: Item seleccionado.
     */
    private void acquireTheme(final int position) {
        // The balance is read from the tag, not the displayed text, and decrypted before
        // subtracting the item's index, which serves as its cost. Example: a decrypted balance of
        // 100 and an index of 40 give 60. The click handler only opens the purchase dialog when
        // the balance is at least the cost.
        int config = Integer.parseInt(CipherUtil.decrypt(totalValue.getTag().toString(), secretKey)) - coins.get(position).getIndex();
        PreferenceStore.putString(preferences.getPrefs(), "pref_key_cvn", CipherUtil.encrypt("" + config, secretKey));
        // Persists ownership of this position with index 0, and the in-memory item is changed the
        // same way so the list redraws it as owned and a later tap takes the already-owned path.
        preferences.updateCounter(position, true, 0);
        coins.get(position).setSelected(true);
        coins.get(position).setIndex(0);

        // The new balance is encrypted again so the tag keeps the same encrypted form that
        // onCreate sets; the text shows its decryption, the same number as config.
        String encryptedCoin = CipherUtil.encrypt("" + config, secretKey);
        totalValue.setText(CipherUtil.decrypt(encryptedCoin, secretKey));
        totalValue.setTag(encryptedCoin);

        // Closes the purchase dialog before showConfirmDialog reassigns the shared field; after
        // that the field refers to the confirmation dialog.
        dialog.dismiss();
        adapter.notifyDataSetChanged();

        // Offers to apply the purchased style at once: OK selects it in the adapter and saves it,
        // closing the screen, while Cancel leaves the user on the list with the style owned.
        showConfirmDialog(getString(R.string.txtAcqStyle) + " (" + coins.get(position).getName() + ")\n" + getString(R.string.bDefaultImg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectAdapterItem(position);
                saveThemeAndFinish(position);
            }
        });
    }

    /**
     * Stores the chosen adapter position encrypted under the theme key, so the saved value is a
     * list index that depends on the order used in buildThemeList.
     */
    private void saveThemeAndFinish(final int position) {
        PreferenceStore.putString(preferences.getPrefs(), "pref_key_theme_counter", CipherUtil.encrypt("" + position, secretKey));
        finish();
    }

    /**
     * Moves the adapter's single selection; nothing happens when the position is already the
     * selected one.
     */
    private void selectAdapterItem(final int position) {
        int oldPos = ((CounterThemeAdapter) adapter).getSelectedPosition();
        if (position != oldPos) {
            ((CounterThemeAdapter) adapter).deselect(oldPos);
            ((CounterThemeAdapter) adapter).select(position);
        }
    }

    /**
     * Hides the save button while the user drags the list and shows it again once scrolling stops;
     * the settling state changes nothing.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    fab.hide();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }
            }
        });
    }

    /**
     * Cargar datos desde la variable almacenada en las preferencias.
     *
     * @return lista de estilos cargados.
     */
    private ArrayList<ThemeItem> loadCoins() {
        ArrayList<ThemeItem> coinsP = new ArrayList<>();
        // Preferences hold the style data encrypted; after decryption it must be a JSON object
        // whose data array has one entry per style, in adapter order. On a parse error the stack
        // trace is printed and the entries read so far are returned, possibly none.
        String json = CipherUtil.decrypt(preferences.getCountersData(), secretKey);
        try {
            JSONArray coinsArray = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < coinsArray.length(); i++) {
                addCoinFromJson(coinsP, coinsArray, i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return coinsP;
    }

    /**
     * Pairs each of the eleven drawables with the ownership flag and index loaded from preferences
     * at the same position, naming them with the shared style string plus a number from 1 to 11.
     * Loaded data with fewer than eleven entries makes get throw IndexOutOfBoundsException; extra
     * entries are ignored.
     */
    private ArrayList<ThemeItem> buildThemeList() {
        ArrayList<ThemeItem> allItems = new ArrayList<ThemeItem>();
        ArrayList<ThemeItem> coinsI = loadCoins();
        allItems.add(new ThemeItem(R.drawable.modelocounter_rosa, getString(R.string.theme_counter_style) + " 1", coinsI.get(0).isSelected(), coinsI.get(0).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_perlamarron, getString(R.string.theme_counter_style) + " 2", coinsI.get(1).isSelected(), coinsI.get(1).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_perlamadera, getString(R.string.theme_counter_style) + " 3", coinsI.get(2).isSelected(), coinsI.get(2).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_rosaazulperlaaluminio, getString(R.string.theme_counter_style) + " 4", coinsI.get(3).isSelected(), coinsI.get(3).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_perlaroja, getString(R.string.theme_counter_style) + " 5", coinsI.get(4).isSelected(), coinsI.get(4).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_corazones, getString(R.string.theme_counter_style) + " 6", coinsI.get(5).isSelected(), coinsI.get(5).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_rosa_rojamarrilla, getString(R.string.theme_counter_style) + " 7", coinsI.get(6).isSelected(), coinsI.get(6).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_pan_vino_ve, getString(R.string.theme_counter_style) + " 8", coinsI.get(7).isSelected(), coinsI.get(7).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_rojo_blanco_ne, getString(R.string.theme_counter_style) + " 9", coinsI.get(8).isSelected(), coinsI.get(8).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_flor, getString(R.string.theme_counter_style) + " 10", coinsI.get(9).isSelected(), coinsI.get(9).getIndex()));
        allItems.add(new ThemeItem(R.drawable.modelocounter_morado, getString(R.string.theme_counter_style) + " 11", coinsI.get(10).isSelected(), coinsI.get(10).getIndex()));
        return allItems;
    }

    /**
     * Shows a modal OK/Cancel dialog that cannot be closed by the back button or an outside touch,
     * so the user must pick a button; Cancel only dismisses it.
     */
    public void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The current window attributes are copied first so only the size changes: the width
        // becomes the _250sdp dimension in pixels and the height wraps the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = (int) getResources().getDimension(R.dimen._250sdp);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void attachBaseContext(final Context base) {
        // Wraps the base context with the saved language before the activity attaches it, so
        // resources and strings on this screen resolve in that language.
        super.attachBaseContext(LanguageHelper.applySavedLanguage(base));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabButton:
                // The adapter reports NO_POSITION when no style is selected; in that case the tap
                // does nothing and the screen stays open.
                int pos = ((CounterThemeAdapter) adapter).getSelectedPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    saveThemeAndFinish(pos);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_coin);

        toolbar = (Toolbar) findViewById(R.id.toolbar);                         //Asignar toolbar principal
        title = (TextView) findViewById(R.id.tvTitle);
        totalValue = (TextView) findViewById(R.id.tvTotalValue);

        recyclerView = (RecyclerView) findViewById(R.id.rvContent);             //Asignar la lista
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        setSupportActionBar(toolbar);                                           //Llamando de forma general al toolbar principal
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        title.setText(getString(R.string.txtChangeCounter));

        BackgroundLoader.loadBackground(this, R.drawable.background_cdm_01, (RelativeLayout) findViewById(R.id.rlContainer));     //Cargar el fondo de pantalla de la aplicación.

        fab = (FloatingActionButton) findViewById(R.id.fabButton);
        fab.setOnClickListener(this);
        setupScrollListener(); //Escuchador de eventos sobre la lista.

        preferences = new PreferenceStore(this); //Inicializando el objeto para el manejo de las preferencias.
        preferences.openMainPrefs(); //Abrir el archivo de preferencias.

        // The balance is kept encrypted; its decrypted text is shown, and the encrypted string in
        // the tag is what purchases and taps later decrypt and parse as an integer.
        String encryptedCoins = PreferenceStore.getString(preferences.getPrefs(), "pref_key_cvn");
        totalValue.setText(CipherUtil.decrypt(encryptedCoins, secretKey));
        totalValue.setTag(encryptedCoins);

        // The same list object is passed to the adapter and kept in coins, which acquireTheme
        // updates in place before calling notifyDataSetChanged.
        coins = buildThemeList();
        adapter = new CounterThemeAdapter(coins, this);
        recyclerView.setAdapter(adapter);
        ((CounterThemeAdapter) adapter).setOnItemClickListener(new CounterThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                TextView tvValue = (TextView) v.findViewById(R.id.tvValue);
                ThemeItem item = coins.get(position);
                // The balance is decoded from the tag on each tap, so it reflects purchases
                // already made on this screen.
                int gems = Integer.parseInt(CipherUtil.decrypt(totalValue.getTag().toString(), secretKey));
                // Owned styles are only selected; unowned ones need a balance at least equal to
                // their index. Example: a balance of 30 and an index of 40 show the
                // not-enough-money message, while a balance of 40 opens the purchase dialog.
                if (item.isSelected()) {
                    selectAdapterItem(position);
                } else {
                    if (gems >= item.getIndex()){
                        showAcquireDialog(position, getString(R.string.txtAcquireCounter), getString(R.string.txtAcquireCounterSummary));
                    } else {
                        showMessageDialog(getString(R.string.txtMessageNotMoney));
                    }
                }
                System.out.println(" Clicked on Item " + position + " Valor almacenado es: " + tvValue.getTag() + " == " + coins.get(position).getIndex());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses whichever dialog the shared field last held so it is not left attached to the
        // destroyed activity's window.
        if(dialog!=null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button and closes this screen.
        this.onBackPressed();
        return true;
    }
}
