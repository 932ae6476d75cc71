/*
 * Parses server-sent UI settings: a virtual-home flag, three text values and a list of AdItem from
 * ad_items. Missing keys give false, empty strings or an empty list.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {
    private boolean showVirtualHome;
    private String forgetPassText;
    private String supportPhone;
    private String changePhoneText;
    private List<AdItem> adItems = new ArrayList<>();

    public ServerConfig(JSONObject obj) {
        // optBoolean also accepts the strings "true" and "false" in any case. Anything else, or a
        // missing key, gives false.
        showVirtualHome = obj.optBoolean("show_virtual_home");
        forgetPassText = obj.optString("forget_pass_text");
        supportPhone = obj.optString("support_phone");
        changePhoneText = obj.optString("change_phone_text");
        JSONArray ads = obj.optJSONArray("ad_items");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            adItems.add(new AdItem(ads.optJSONObject(i)));
        }
    }

    public boolean isShowVirtualHome() {
        return showVirtualHome;
    }

    /**
     * Returns the live list.
     */
    public List<AdItem> getAdItems() {
        return adItems;
    }

    public String getForgetPassText() {
        return forgetPassText;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    public String getChangePhoneText() {
        return changePhoneText;
    }
}
