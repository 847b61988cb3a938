/*
 * Holds a name, a description and an int icon resource id, all set in the constructor; no method
 * changes them afterwards.
 */
package app.content;

import java.io.Serializable;

public class TextScore implements Serializable {
    public TextScore(String name, String description, int iconResource) {
        this.name = name;
        this.description = description;
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    private String name;
    private String description;
    private int iconResource;
}
