/*
 * Immutable product record holding name, price and id, all as strings; the id getter is named
 * getItem_id.
 */
package mobi.ixvolio.superarrow.core.model;

public class SDKProductObject {
    private String itemName;
    private String itemPrice;
    private String itemId;

    public SDKProductObject(String itemName, String itemPrice, String itemId) {
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItem_id() {
        return itemId;
    }
}
