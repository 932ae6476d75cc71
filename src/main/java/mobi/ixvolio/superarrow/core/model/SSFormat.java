/*
 * Extends PaymentFormatItem with phone and message text read from the same JSON object, after the
 * parent has read price and gold.
 */
package mobi.ixvolio.superarrow.core.model;

import org.json.JSONObject;

public class SSFormat extends PaymentFormatItem {
    private String phone;
    private String message;

    public SSFormat(JSONObject obj) {
        super(obj);
        phone = obj.optString("phone");
        message = obj.optString("message");
    }

    public String getPhone() {
        return phone;
    }

    public String getMessage() {
        return message;
    }
}
