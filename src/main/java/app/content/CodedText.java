/*
 * Pairs a display string with an int icon resource id; both are set once in the constructor, and
 * no method changes them afterwards.
 */
package app.content;

import java.io.Serializable;

public class CodedText implements Serializable {
    public CodedText(String text, int iconResource) {
        this.text = text;
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getText() {
        return text;
    }

    private int iconResource;
    private String text;
}
