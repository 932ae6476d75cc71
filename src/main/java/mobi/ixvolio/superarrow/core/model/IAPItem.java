/*
 * Parses an in-app item's store_id, name and price from JSON, each as text. A missing key yields
 * an empty string rather than null.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONObject;

public class IAPItem {
    private String storeId;
    private String name;
    private String price;

    public IAPItem(JSONObject obj) {
        storeId = obj.optString("store_id");
        name = obj.optString("name");
        price = obj.optString("price");
    }

    public String getStoreId() {
        return storeId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
