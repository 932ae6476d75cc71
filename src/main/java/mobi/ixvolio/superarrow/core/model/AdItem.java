/*
 * Reads image_url and url from a JSON object. Absent keys become empty strings through optString.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONObject;

public class AdItem {
    private String imageUrl;
    private String url;

    public AdItem(JSONObject obj) {
        imageUrl = obj.optString("image_url");
        url = obj.optString("url");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
