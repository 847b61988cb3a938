/*
 * Holds one language option as a flag drawable id, a label and a code, fixed at construction
 * because the class has no setters.
 */
package app.content;

import java.io.Serializable;

/**
 * A language choice: its flag drawable, its short label and its language code.
 */
public class LanguageItem implements Serializable {
    public LanguageItem(int flagResource, String text, String code) {
        this.flagResource = flagResource;
        this.text = text;
        this.code = code;
    }

    public int getFlagResource() {
        return flagResource;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    /**
     * Passed through unchanged; nothing here checks that the resource exists.
     */
    private int flagResource;
    private String text;
    private String code;
}
