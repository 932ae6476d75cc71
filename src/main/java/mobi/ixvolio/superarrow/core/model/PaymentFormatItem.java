/*
 * Reads an integer price and a text gold value from JSON. A missing or non-numeric price becomes
 * 0.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONObject;

public class PaymentFormatItem {
    private int price;
    private String gold;

    public PaymentFormatItem(JSONObject obj) {
        price = obj.optInt("price");
        gold = obj.optString("gold");
    }

    public int getPrice() {
        return price;
    }

    public String getGold() {
        return gold;
    }
}
