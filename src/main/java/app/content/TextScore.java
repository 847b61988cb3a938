package app.content;

import java.io.Serializable;

public class TextScore implements Serializable {
    public TextScore(String name, String description, int count) {
        this.name = name;
        this.description = description;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    private String name;
    private String description;
    private int count;
}
