/*
 * Holds a name, a description and an int level. The no-argument constructor leaves the strings
 * null and the level 0, while the three-argument one sets all three.
 */
package app.content;

import java.io.Serializable;

public class Record implements Serializable {
    public Record() {
    }

    public Record(String name, String description, int level) {
        this.name = name;
        this.description = description;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    private String name;
    private String description;
    private int level;
}
