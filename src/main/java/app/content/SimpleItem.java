/*
 * Wraps a single string set in the constructor and read through getText.
 */
package app.content;

import java.io.Serializable;

public class SimpleItem implements Serializable {
    public SimpleItem(String text, String d) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    private String text;
}
