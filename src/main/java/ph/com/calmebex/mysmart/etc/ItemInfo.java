/*
 * Holds an item parsed from a comma-separated "name,code[,extra]" string, plus a label that is set
 * separately. Equality and hashing use the code alone, so an instance built by fromCode can match
 * a parsed item.
 */
package ph.com.calmebex.mysmart.etc;

import java.util.LinkedList;
import java.util.List;

/**
 * Class that handles information about an item.
 */
public class ItemInfo {

    private int code;
    private String name;
    private String label;
    private String extra;

    private ItemInfo() {
    }

    public static ItemInfo fromCode(int code) {
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.code = code;
        return itemInfo;
    }

    public static List<ItemInfo> parseList(String[] data) {
        List<ItemInfo> itemInfos = new LinkedList<>();
        for (String entry : data) {
            // split drops trailing empty pieces, so "Promo,5," gives two pieces and no extra.
            itemInfos.add(new ItemInfo(entry.split(",")));
        }
        return itemInfos;
    }

    public ItemInfo(String[] data) {
        // Fewer than two pieces throws before any parsing. A non-numeric code such as "Promo,x"
        // throws NumberFormatException from parseInt, and more than three pieces is rejected only
        // after name and code are set.
        if (data.length < 2) {
            throw new IllegalArgumentException("Array must have a min length of 2!");
        }
        // get name
        name = data[0];
        // get code
        code = Integer.parseInt(data[1]);
        // get extra info
        if (data.length == 3) {
            extra = data[2];
        } else if (data.length > 3) {
            throw new IllegalArgumentException("Array must have a max length of 3!");
        }
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemInfo itemInfo = (ItemInfo) o;
        return code == itemInfo.code;
    }

    @Override
    public int hashCode() {
        return code;
    }
}
