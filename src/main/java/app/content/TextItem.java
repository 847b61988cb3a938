/*
 * Wraps a single string fixed at construction and returned by getText.
 */
package app.content;

import java.io.Serializable;

public class TextItem implements Serializable {
    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    private String text;
}
