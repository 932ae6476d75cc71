/*
 * Builds the payment configuration from one JSON object. It reads lists of IAPItem, PCD and PSS
 * from the arrays iap_items, c_items and ss_pa, plus the ws string. Each list starts empty and
 * stays empty when its array is absent, and the getters return the live lists.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentConfig {
    private List<IAPItem> iapItems = new ArrayList<>();
    private List<PCD> cItems = new ArrayList<>();
    private List<PSS> ssPa = new ArrayList<>();
    private String ws;

    public PaymentConfig(JSONObject obj) {
        JSONArray list = obj.optJSONArray("iap_items");
        for (int i = 0; list != null && i < list.length(); i++) {
            iapItems.add(new IAPItem(list.optJSONObject(i)));
        }
        // list is reused for each array, and the null check in each loop keeps a missing key from
        // affecting the others.
        list = obj.optJSONArray("c_items");
        for (int i = 0; list != null && i < list.length(); i++) {
            cItems.add(new PCD(list.optJSONObject(i)));
        }
        list = obj.optJSONArray("ss_pa");
        for (int i = 0; list != null && i < list.length(); i++) {
            ssPa.add(new PSS(list.optJSONObject(i)));
        }
        ws = obj.optString("ws");
    }

    public List<IAPItem> getIapItems() {
        return iapItems;
    }

    public List<PCD> getCItems() {
        return cItems;
    }

    public List<PSS> getSsPa() {
        return ssPa;
    }

    public String getWS() {
        return ws;
    }
}
