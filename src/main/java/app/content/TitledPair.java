/*
 * Keeps two strings as an ordered pair: the label argument becomes first and the value argument
 * becomes second.
 */
package app.content;

import java.io.Serializable;

public class TitledPair implements Serializable {
    public TitledPair(String label, String value) {
        this.first = label;
        this.second = value;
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
