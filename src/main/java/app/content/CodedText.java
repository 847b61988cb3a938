package app.content;

import java.io.Serializable;

public class CodedText implements Serializable {
    public CodedText(String t, int c) {
        text = t;
        code = c;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    private int code;
    private String text;
}
