package app.content;

import java.io.Serializable;

public class SimpleItem implements Serializable {
    public SimpleItem(String t, String d) {
        text = t;
    }

    public String getText() {
        return text;
    }

    private String text;
}
