package app.content;

import java.io.Serializable;

public class IndexedItem implements Serializable {
    public IndexedItem(int index, int code, String label, int count) {
        this.index = index;
        this.label = label;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    private int index;
    private String label;
    private int count;
}
