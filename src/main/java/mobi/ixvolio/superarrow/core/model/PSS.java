/*
 * Parses a named list of SSFormat entries from the JSON array ssl. Without that array, the list
 * stays empty.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PSS {
    private String name;
    private List<SSFormat> ssl = new ArrayList<>();

    public PSS() {
    }

    public PSS(JSONObject obj) {
        name = obj.optString("name");
        JSONArray prices = obj.optJSONArray("ssl");
        for (int i = 0; prices != null && i < prices.length(); i++) {
            ssl.add(new SSFormat(prices.optJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<SSFormat> getSsl() {
        return ssl;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the name alone, so two PSS with the same name but different lists are equal
        // and hash alike.
        return o instanceof PSS && String.valueOf(name).equals(((PSS) o).name);
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }
}
