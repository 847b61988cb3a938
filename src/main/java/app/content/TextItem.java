package app.content;

import java.io.Serializable;

public class TextItem implements Serializable {
    public TextItem(String t) {
        text = t;
    }

    public String getText() {
        return text;
    }

    private String text;
}
