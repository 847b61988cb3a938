/*
 * Keeps two strings as an ordered pair: the label argument becomes first and the key argument
 * becomes second.
 */
package app.content;

import java.io.Serializable;

public class LabeledPair implements Serializable {
    public LabeledPair(String label, String key) {
        this.first = label;
        this.second = key;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    private String second;

    private String first;
}
