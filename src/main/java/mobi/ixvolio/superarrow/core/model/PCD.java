/*
 * Parses a named list of PaymentFormatItem entries from the JSON array spl. A missing array leaves
 * the list empty.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PCD {
    private String name;
    private List<PaymentFormatItem> spl = new ArrayList<>();

    public PCD() {
    }

    public PCD(JSONObject obj) {
        name = obj.optString("name");
        JSONArray rates = obj.optJSONArray("spl");
        for (int i = 0; rates != null && i < rates.length(); i++) {
            spl.add(new PaymentFormatItem(rates.optJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so changes a caller makes show up in this object.
     */
    public List<PaymentFormatItem> getSPL() {
        return spl;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only name, so entries with the same name are equal whatever their
        // lists hold.
        return o instanceof PCD && String.valueOf(name).equals(((PCD) o).name);
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }
}
