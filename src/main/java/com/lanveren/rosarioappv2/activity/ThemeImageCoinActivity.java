/*
 * Shows a list of background-image cards, lets the user buy locked ones with a coin balance, and
 * saves the chosen image as the theme. The balance and the card data are kept encrypted in
 * preferences. Both are decrypted with the same key when the screen is built. The encrypted
 * balance is also held as the total view's tag, so each purchase reads and rewrites that tag along
 * with the stored preference. A single dialog field is shared by the acquire, message and confirm
 * dialogs, so whichever dialog was created last is the one the buttons and onDestroy dismiss.
 */
package com.lanveren.rosarioappv2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.list.AdvocateAdapter;
import app.content.AdvocacionItem;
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

public class ThemeImageCoinActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Card models in list order. A position here is the same index passed to the adapter, to
     * updateImage and to applyTheme, so the order set in buildCardList decides which theme index
     * each image saves.
     */
    private ArrayList<AdvocacionItem> cards = null;
    private FloatingActionButton fab = null;

    /**
     * Declared with the base adapter type, so every adapter-specific call (select, deselect,
     * getSelectedPosition, setOnItemClickListener) casts it to AdvocateAdapter.
     */
    private RecyclerView.Adapter cardAdapter;
    /**
     * Its text is the decrypted balance for display, and its tag is the encrypted balance that the
     * click handler and purchaseCard decrypt to do coin arithmetic. Both must be updated together.
     */
    private TextView totalValueView;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Holds only the most recently built dialog. Each show method overwrites it, and the Exit,
     * Cancel and onDestroy handlers dismiss whatever it points to at that moment.
     */
    private AlertDialog dialog;
    private TextView titleView;
    private PreferenceStore prefsManager;
    /**
     * Key used by every CipherUtil call in this activity. Values are encrypted and decrypted with
     * it, so the balance, theme index and image data must have been written with the same key to
     * read back.
     */
    private String secretKey = "PLACEHOLDERKEY16";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context becomes the base before any resources are loaded, so every getString
        // in this activity resolves through it.
        super.attachBaseContext(LanguageHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_coin);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleView = (TextView) findViewById(R.id.tvTitle);

        // Accedemos a los componentes
        this.totalValueView = (TextView) findViewById(R.id.tvTotalValue);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvContent);
        // Every row has the same size, so the list's own size does not change with its content.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        setSupportActionBar(this.toolbar);
        // Together with onSupportNavigateUp, this lets the toolbar arrow act like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        this.titleView.setText(getString(R.string.txtChangeImage));
        BackgroundLoader.loadBackground(this, R.drawable.background_cdm_01, ((RelativeLayout) findViewById(R.id.rlContainer)));

        // FloatingActionButton
        this.fab = (FloatingActionButton) findViewById(R.id.fabButton);
        this.fab.setOnClickListener(this);

        // Must run after fab is found, because the scroll listener calls fab.hide and fab.show.
        observeScroll();

        this.prefsManager = new PreferenceStore(this);
        this.prefsManager.openMainPrefs();

        // Opening the main preferences first is needed before getPrefs can be read here.
        String coinValue = PreferenceStore.getString(this.prefsManager.getPrefs(), "pref_key_cvn");
        totalValueView.setText(CipherUtil.decrypt(coinValue, this.secretKey));
        // The raw encrypted string is kept as the tag, not the shown text, so later code can
        // decrypt it again.
        totalValueView.setTag(coinValue);

        // Needs prefsManager from the lines above, because loadCardsFromJson reads the image data
        // through it.
        this.cards = this.buildCardList();
        this.cardAdapter = new AdvocateAdapter(this.cards, this);
        this.recyclerView.setAdapter(this.cardAdapter);

        ((AdvocateAdapter) this.cardAdapter).setOnItemClickListener(new AdvocateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                TextView tvTarjetaValue = (TextView) view.findViewById(R.id.tvValue);

                AdvocacionItem _carta = cards.get(position);

                // Parses the current balance from the tag each click, so it reflects earlier
                // purchases in this session. Integer.parseInt throws NumberFormatException if the
                // decrypted text is not a whole number.
                int userCoins = Integer.parseInt(CipherUtil.decrypt(
                        totalValueView.getTag().toString(),
                        secretKey));

                // A selected card is already owned, so it is only checked in the list. An unowned
                // card uses getIndex as its price. With 50 coins and a price of 40 the acquire
                // dialog opens; with 30 coins the not-enough-money message is shown.
                if (_carta.isSelected()) {
                    selectImage(position);
                } else {
                    if (userCoins >= _carta.getIndex()) {
                        showAcquireDialog(
                                position,
                                getString(R.string.txtAcquireImage),
                                getString(R.string.txtAcquireImageSummary));
                    } else {
                        showMessageDialog(getString(R.string.txtMessageNotMoney));
                    }
                }

                System.out.println(" Clicked on Item " + position + " Valor almacenado es: " + tvTarjetaValue.getTag() + " == " + cards.get(position).getIndex());
            }
        });
    }

    /**
     * Accept leads to purchaseCard, which dismisses this dialog itself. Exit only closes it, with
     * no change to coins or cards.
     */
    private void showAcquireDialog(final int indexCard, String title, String summary) {
        View view = View.inflate(this, R.layout.dialog_acquire, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
        final Button bAccept = (Button) view.findViewById(R.id.bAccept);
        Button bExit = (Button) view.findViewById(R.id.bExit);

        tvTitle.setText(title);
        tvSubTitle.setText(summary);

        bAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseCard(indexCard);
            }
        });

        bExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("");
        // Stored in the shared field so the Exit button and purchaseCard can dismiss it.
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Stores the list position, encrypted, as the theme image and closes the screen.
     */
    private void applyTheme(int indexTheme) {
        PreferenceStore.putString(
                this.prefsManager.getPrefs(),
                "pref_key_theme_image",
                CipherUtil.encrypt(Integer.toString(indexTheme), this.secretKey));
        finish();
    }

    /**
     * Does nothing when the tapped card is already the checked one. Otherwise it unchecks the
     * current position before checking the new one, so the adapter reports a single selected
     * position.
     */
    private void selectImage(int indexCard) {
        int currentSelected = ((AdvocateAdapter) this.cardAdapter).getSelectedPosition();
        if (indexCard != currentSelected) {
            // Quitamos el check de la imagen actual de fondo
            ((AdvocateAdapter) this.cardAdapter).deselect(currentSelected);

            ((AdvocateAdapter) this.cardAdapter).select(indexCard);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabButton:
                int positionSelected = ((AdvocateAdapter) this.cardAdapter).getSelectedPosition();
                // -1 is taken as "nothing checked", and in that case the button does nothing.
                if (positionSelected != -1) {
                    applyTheme(positionSelected);
                    finish();
                }
                break;
        }
    }

    /**
     * Builds one model from entry index of the array. Missing keys or wrong types throw
     * JSONException to the caller. An unowned entry with a value of zero or less gets a price of
     * 40: {"status":false,"value":0} becomes price 40, while {"status":true,"value":0} keeps 0.
     */
    private void addCardFromJson(ArrayList<AdvocacionItem> cards, JSONArray jdata, int index)
            throws JSONException {
        JSONObject json_data = jdata.getJSONObject(index);

        int value = Integer.valueOf(json_data.getInt("value"));
        boolean status = json_data.getBoolean("status") ? true : false;
        boolean lockStatus = !status ? true : false;
        // Valor asignado a las cartas bloqueadas que no tienen valor
        int nstable = 40;

        if (lockStatus && value <= 0) {
            value = nstable;
        }

        // The owned flag goes in as the selected state and the value as the index, which the rest
        // of the activity treats as the price.
        cards.add(new AdvocacionItem(status, value, json_data.getInt("image_position")));
    }

    /**
     * Permite observar el desplazamiento en el RecyclerView, con la finalidad de
     * que FloatingActionButton se oculte cuando este siendo desplazado.
     */
    private void observeScroll() {
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button hides while dragging and shows again when idle; while settling the
                // button keeps its current state.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    ThemeImageCoinActivity.this.fab.hide();
                else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ThemeImageCoinActivity.this.fab.show();
                }
            }
        });
    }

    /**
     * Decrypts the stored image data and expects an object whose "data" key is an array of
     * entries. On a JSONException the trace is printed and the cards parsed before the failing
     * entry are returned, which can be an empty list.
     */
    private ArrayList<AdvocacionItem> loadCardsFromJson() {
        ArrayList<AdvocacionItem> cards = new ArrayList<AdvocacionItem>();

        // Obtener el JSON desde las preferencias y desencriptarlo
        String data = this.prefsManager.getImagesData();
        data = CipherUtil.decrypt(data, this.secretKey);
        try {
            JSONObject jsonData = new JSONObject(data);
            JSONArray jsonArray = jsonData.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++)
                addCardFromJson(cards, jsonArray, i);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cards;
    }

    /**
     * Carga el ArrayList con cada uno de los items que tendra la lista de Cards
     *
     * @return Retorna el ArrayList con los items a mostrar
     */
    private ArrayList<AdvocacionItem> buildCardList() {
        // Pairs 25 fixed drawables and titles with the parsed entries at positions 0 through 24.
        // Only the owned flag and price are copied from each entry. Fewer than 25 parsed entries
        // makes get throw IndexOutOfBoundsException.
        final ArrayList<AdvocacionItem> list = new ArrayList<AdvocacionItem>();

        ArrayList<AdvocacionItem> auxCards = this.loadCardsFromJson();

        list.add(new AdvocacionItem(R.drawable.conceptioncolor,
                getString(R.string.theme_virgen_conception), getString(R.string.theme_virgen_advocation),
                auxCards.get(0).isSelected(), auxCards.get(0).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_pastora,
                getString(R.string.theme_virgen_three), getString(R.string.theme_virgen_advocation),
                auxCards.get(1).isSelected(),
                auxCards.get(1).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_coromoto,
                getString(R.string.theme_virgen_four), getString(R.string.theme_virgen_advocation),
                auxCards.get(2).isSelected(),
                auxCards.get(2).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_fatima,
                getString(R.string.theme_virgen_eight), getString(R.string.theme_virgen_advocation),
                auxCards.get(3).isSelected(),
                auxCards.get(3).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_guadalupe,
                getString(R.string.theme_virgen_nine), getString(R.string.theme_virgen_advocation),
                auxCards.get(4).isSelected(),
                auxCards.get(4).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_rosamystica,
                getString(R.string.theme_virgen_twelve), getString(R.string.theme_virgen_advocation),
                auxCards.get(5).isSelected(),
                auxCards.get(5).getIndex()));

        list.add(new AdvocacionItem(R.drawable.santisimosacramento,
                getString(R.string.theme_jesus_santisimo),
                getString(R.string.theme_jesus_santisimo_summary), auxCards.get(6).isSelected(),
                auxCards.get(6).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_medjugorje,
                getString(R.string.theme_virgen_fifteen),
                getString(R.string.theme_virgen_advocation), auxCards.get(7).isSelected(),
                auxCards.get(7).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_carmen,
                getString(R.string.theme_virgen_seven), getString(R.string.theme_virgen_advocation),
                auxCards.get(8).isSelected(),
                auxCards.get(8).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_chiquinquira,
                getString(R.string.theme_virgen_five), getString(R.string.theme_virgen_advocation),
                auxCards.get(9).isSelected(),
                auxCards.get(9).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_nsdelrosario,
                getString(R.string.theme_virgen_eleven),
                getString(R.string.theme_virgen_advocation), auxCards.get(10).isSelected(),
                auxCards.get(10).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_lourdes,
                getString(R.string.theme_virgen_ten), getString(R.string.theme_virgen_advocation),
                auxCards.get(11).isSelected(),
                auxCards.get(11).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_aparecida,
                getString(R.string.theme_virgen_aparecida),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(12).isSelected(),
                auxCards.get(12).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_valle,
                getString(R.string.theme_virgen_six),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(13).isSelected(),
                auxCards.get(13).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_pompeya,
                getString(R.string.theme_virgen_fourteen),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(14).isSelected(),
                auxCards.get(14).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_presentacion,
                getString(R.string.theme_virgen_two),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(15).isSelected(),
                auxCards.get(15).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_nspreciosisimasangre,
                getString(R.string.theme_virgen_thirteen),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(16).isSelected(),
                auxCards.get(16).getIndex()));

        list.add(new AdvocacionItem(R.drawable.jesusdelamisericordia,
                getString(R.string.theme_jesus_two),
                getString(R.string.theme_jesus_two_summary),
                auxCards.get(17).isSelected(),
                auxCards.get(17).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_lujan,
                getString(R.string.theme_lujan),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(18).isSelected(),
                auxCards.get(18).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_angeles_costa,
                getString(R.string.theme_angeles_costa),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(19).isSelected(),
                auxCards.get(19).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_pilar,
                getString(R.string.theme_pilar),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(20).isSelected(),
                auxCards.get(20).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_auxiliadora,
                getString(R.string.theme_auxiliadora),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(21).isSelected(),
                auxCards.get(21).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_paz,
                getString(R.string.theme_paz),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(22).isSelected(),
                auxCards.get(22).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_socorro,
                getString(R.string.theme_socorro),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(23).isSelected(),
                auxCards.get(23).getIndex()));

        list.add(new AdvocacionItem(R.drawable.advocacion_desatanudos,
                getString(R.string.theme_desatanudos),
                getString(R.string.theme_virgen_advocation),
                auxCards.get(24).isSelected(),
                auxCards.get(24).getIndex()));

        return list;
    }

    /**
     * Reached only from the acquire dialog, which is opened after the click handler checked the
     * balance. Example: a balance of 120 and a card price of 40 store and show 80, and the card
     * becomes owned with a price of 0.
     */
    private void purchaseCard(final int indexCard) {
        // Obtenemos el valor total del usuario y le restamos el valor de la carta
        // seleccionada,
        // luego asignamos el nuevo valor al total del usuario y lo mostramos

        int totalCardValue = this.cards.get(indexCard).getIndex();
        int coinValue = Integer.parseInt(CipherUtil.decrypt(
                totalValueView.getTag().toString(),
                secretKey));

        coinValue -= totalCardValue;

        PreferenceStore.putString(
                this.prefsManager.getPrefs(),
                "pref_key_cvn",
                CipherUtil.encrypt(Integer.toString(coinValue), this.secretKey));

        // Persists the owned flag and a zero price for this position, so a later load of the data
        // shows the card as owned.
        this.prefsManager.updateImage(indexCard, true, 0);

        // Marcamos la carta como comprada y actualizamos su valor (Aqui podemos
        // poner su valor a cero ya que ya consumio sus puntos)
        this.cards.get(indexCard).setSelected(true);
        this.cards.get(indexCard).setIndex(0);

        // Re-encrypts the new balance so the tag holds the same encrypted form the click handler
        // expects to decrypt.
        String valoracion = CipherUtil.encrypt(Integer.toString(coinValue), this.secretKey);

        // Mostramos y recargamos el nuevo valor total del usuario
        this.totalValueView.setText(CipherUtil.decrypt(valoracion, this.secretKey));
        this.totalValueView.setTag(valoracion);

        // Must dismiss the acquire dialog before showConfirmDialog replaces the shared field; in
        // the other order this line would close the confirm dialog instead.
        this.dialog.dismiss();

        // Redraws every row so the bought card shows its owned state and zero price.
        this.cardAdapter.notifyDataSetChanged();

        showConfirmDialog("(" + cards.get(indexCard).getTitle() + ") " + getString(R.string.txtAcq) + "\n\n"
                        + getString(R.string.bDefaultImg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        selectImage(indexCard);
                        applyTheme(indexCard);
                    }
                });
    }

    public void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        this.dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ThemeImageCoinActivity.this.dialog.dismiss();
                    }
                }).create();
        // Back and outside taps cannot close it, so only OK or Cancel ends the dialog.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    /**
     * Informational dialog with one button that just closes it.
     */
    private void showMessageDialog(String textMessage) {
        View view = View.inflate(this, R.layout.dialog_message, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvSubTitle);
        Button bCancel = (Button) view.findViewById(R.id.bCancel);

        tvTitle.setText(R.string.txtAlertMessage);
        tvMessage.setText(textMessage);

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("");
        this.dialog = builder.create();
        this.dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing so it is not left attached to the destroyed activity's
        // window.
        if (this.dialog != null)
            this.dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // True reports the up navigation as handled.
        return true;
    }
}
