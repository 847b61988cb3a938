/*
 * Holds two strings as first and second. The no-argument constructor leaves both null, so either
 * getter can return null.
 */
package app.content;

import java.io.Serializable;

public class NamedPair implements Serializable {
    public NamedPair() {    }

    public NamedPair(String first, String second) {
        this.first = first;
        this.second = second;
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
