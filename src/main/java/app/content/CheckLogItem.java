/*
 * Holds a version string, an int code, a date and an ordered list of ItemChange text entries, and
 * exposes each entry's text by list position as well as the whole list.
 */
package app.content;

import java.util.ArrayList;
import java.util.Date;

public class CheckLogItem {
    /**
     * Stores the given list itself, so any later change the caller makes to that list shows
     * through getItemData and getItemChanges.
     */
    public CheckLogItem(String version, int code, Date datePublic, ArrayList<ItemChange> itemChanges) {
        this.version = version;
        this.code = code;
        this.datePublic = datePublic;
        this.itemChanges = itemChanges;
    }

    /**
     * Indexes straight into the list, so an index outside 0 to size-1 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public String getItemData(int index) {
        return itemChanges.get(index).getData();
    }

    public Date getDatePublic() {
        return datePublic;
    }

    public ArrayList<ItemChange> getItemChanges() {
        return itemChanges;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "CheckLogItem{" +
                "version='" + version + '\'' +
                ", code=" + code +
                ", datePublic=" + datePublic +
                ", itemChanges=" + itemChanges +
                '}';
    }

    private String version;
    /**
     * Read only by toString; no getter exposes it.
     */
    private int code;
    private Date datePublic;

    /**
     * Wraps one string for the outer list.
     */
    static class ItemChange {
        public ItemChange(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }

        @Override
        public String toString() {
            return "ItemChange{" +
                    "data='" + data + '\'' +
                    '}';
        }

        private String data;
    }
    private ArrayList<ItemChange> itemChanges;
}
