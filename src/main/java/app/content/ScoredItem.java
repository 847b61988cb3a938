package app.content;

import java.io.Serializable;

public class ScoredItem implements Serializable {
    public ScoredItem(String name, String description, int score) {
        this.name = name;
        this.description = description;
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    /**
     * The third constructor argument, read as an ARGB colour.
     */
    public int getColor() {
        return score;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    private String name;
    private String description;
    private int score;
}
