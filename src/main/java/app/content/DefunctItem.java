/*
 * Holds one deceased person's entry as three strings that the class never changes after
 * construction. It is Serializable, so entries can go through Java serialization.
 */
package app.content;

import java.io.Serializable;

/**
 * A deceased person's entry: the name, the prayer action and the recorded file's name.
 */
public class DefunctItem implements Serializable {
    public DefunctItem(String name, String action, String filename) {
        this.name = name;
        this.action = action;
        this.filename = filename;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * The row's subtitle, which is the action.
     */
    public String getDescription() {
        return action;
    }

    /**
     * The fields are not final, but no method of this class writes them after the constructor.
     */
    private String name;
    private String action;
    private String filename;
}
