/*
 * Holds a position index, a text label and an int icon resource id, all set in the constructor and
 * read back through getters. It is serializable, and no method changes the values after
 * construction.
 */
package app.content;

import java.io.Serializable;

public class IndexedItem implements Serializable {
    public IndexedItem(int index, int code, String label, int iconResource) {
        this.index = index;
        this.label = label;
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    private int index;
    private String label;
    private int iconResource;
}
