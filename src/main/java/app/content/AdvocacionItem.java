/*
 * Serializable model for one selectable entry carrying an id, title, subtitle, a selected flag and
 * a position index, plus a static lookup that turns an index from 0 to 24 into an R.drawable
 * constant. The constructors copy their arguments without checking them. After construction, only
 * index and selected can be changed, through their setters. resolveAdvocacionImage takes any int
 * rather than reading an item's own index, so callers pass the index explicitly.
 */
package app.content;

import com.lanveren.rosarioappv2.R;

import java.io.Serializable;

public class AdvocacionItem implements Serializable {

    private int id;

    private String title;
    private String subtitle;

    private boolean selected;
    private int index;

    public AdvocacionItem(){

    }
    /**
     * The third argument is never read. id stays 0 and title and subtitle stay null, so getTitle
     * and getSubtitle return null for items built this way.
     */
    public AdvocacionItem(boolean selected, int index, int dummy) {
        this.selected = selected;
        this.index = index;
    }

    public AdvocacionItem(int id, String title, String subtitle, boolean selected, int index){
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.index = index;

    }

    public int getId() {
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }


    /**
     * The switch order is the only link between an index and its image. For example, 3 gives
     * R.drawable.advocacion_fatima and 24 gives R.drawable.advocacion_desatanudos. Inserting an
     * entry in the middle would shift every later index onto a different image.
     */
    public static int resolveAdvocacionImage(int index){
        switch (index){

            case 0:
                return R.drawable.conceptioncolor;

            case 1:
                return R.drawable.advocacion_pastora;

            case 2:
                return R.drawable.advocacion_coromoto;

            case 3:
                return R.drawable.advocacion_fatima;

            case 4:
                return R.drawable.advocacion_guadalupe;

            case 5:
                return R.drawable.advocacion_rosamystica;

            case 6:
                return R.drawable.santisimosacramento;

            case 7:
                return R.drawable.advocacion_medjugorje;

            case 8:
                return R.drawable.advocacion_carmen;

            case 9:
                return R.drawable.advocacion_chiquinquira;

            case 10:
                return R.drawable.advocacion_nsdelrosario;

            case 11:
                return R.drawable.advocacion_lourdes;

            case 12:
                return R.drawable.advocacion_aparecida;

            case 13:
                return R.drawable.advocacion_valle;

            case 14:
                return R.drawable.advocacion_pompeya;

            case 15:
                return R.drawable.advocacion_presentacion;

            case 16:
                return R.drawable.advocacion_nspreciosisimasangre;

            case 17:
                return R.drawable.jesusdelamisericordia;

            case 18:
                return R.drawable.advocacion_lujan;

            case 19:
                return R.drawable.advocacion_angeles_costa;

            case 20:
                return R.drawable.advocacion_pilar;

            case 21:
                return R.drawable.advocacion_auxiliadora;

            case 22:
                return R.drawable.advocacion_paz;

            case 23:
                return R.drawable.advocacion_socorro;

            case 24:
                return R.drawable.advocacion_desatanudos;

            // Negative indexes and anything above 24 land here and return 0 instead of throwing,
            // so callers that need an image have to treat 0 as no match.
            default:
                return 0;
        }
    }
}
