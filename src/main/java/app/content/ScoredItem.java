/*
 * Holds a name, a description and one int that the class exposes under two getters.
 */
package app.content;

import java.io.Serializable;

public class ScoredItem implements Serializable {
    public ScoredItem(String name, String description, int color) {
        this.name = name;
        this.description = description;
        this.color = color;
    }

    /**
     * Returns the same stored int as getColor; there is no separate score field.
     */
    public int getScore() {
        return color;
    }

    /**
     * The third constructor argument, read as an ARGB colour.
     */
    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    private String name;
    private String description;
    private int color;
}
