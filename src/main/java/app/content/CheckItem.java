/*
 * Holds a settings switch row's label and its preference key, both fixed at construction because
 * the class has no setters.
 */
package app.content;

import java.io.Serializable;

/**
 * A settings row with a switch bound to the boolean preference under key.
 */
public class CheckItem implements Serializable {
    public CheckItem(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }

    private String text;
    private String key;
}
