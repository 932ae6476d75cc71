/*
 * Holds one payment order as strings plus a sandbox flag, filled from a JSON object and turned
 * back into one. The constructor runs fromJsonObject, which copies each known key into its field.
 * toJsonObject writes the fields back under the same keys, and toString prints that JSON. The
 * getters only return fields, so an instance keeps what it was built with unless fromJsonObject is
 * called again.
 */
package com.xs.easysdk.core.v1.modules.payment.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInfo{
    private String gameProductName;
    private String gameServerId;
    private String gameRoleId;
    private String gameRoleName;
    private String gameRoleLevel;
    private String gameOrderId;
    private String gameProductCount;
    private String gameProductAmount;
    private String gameProductId;
    private String gameSku;
    private String gameCurrency;
    private String gameAmount;
    private String gameDiamond;
    private String gameUserId;
    private String gameCardType;
    private String gamePriceStr;

    private String authcode;

    /**
     * Primitive, so it is false when the input has no sandbox key; getSandbox boxes it and so
     * never returns null.
     */
    private boolean sandbox;

    /**
     * The argument must be non-null, since fromJsonObject calls has on it straight away.
     */
    public PaymentInfo(JSONObject jsonObj){
        fromJsonObject(jsonObj);
    }

    /**
     * Each key is optional: a missing key leaves its field as it was, which is null for strings
     * and false for sandbox. Key names differ from field names in places: role_grade fills
     * gameRoleLevel, product_price fills gameProductAmount, and productId (not product_id) fills
     * gameSku.
     */
    public void fromJsonObject(JSONObject jsonObj){
        // One try covers all reads. If a value cannot be read as the requested type, the exception
        // is printed and every key after it is skipped, while fields set before it keep their
        // values.
        try {
            if(jsonObj.has("product_name"))
                gameProductName = jsonObj.getString("product_name");
            if(jsonObj.has("server_id"))
                gameServerId = jsonObj.getString("server_id");
            if(jsonObj.has("user_id"))
                gameUserId = jsonObj.getString("user_id");
            if(jsonObj.has("role_id"))
                gameRoleId = jsonObj.getString("role_id");
            if(jsonObj.has("role_name"))
                gameRoleName = jsonObj.getString("role_name");
            if(jsonObj.has("role_grade"))
                gameRoleLevel = jsonObj.getString("role_grade");
            if(jsonObj.has("order_id"))
                gameOrderId = jsonObj.getString("order_id");
            if(jsonObj.has("product_count"))
                gameProductCount = jsonObj.getString("product_count");
            if(jsonObj.has("product_price"))
                gameProductAmount = jsonObj.getString("product_price");
            if(jsonObj.has("product_id"))
                gameProductId = jsonObj.getString("product_id");
            if(jsonObj.has("productId"))
                gameSku = jsonObj.getString("productId");
            if(jsonObj.has("currency"))
                gameCurrency = jsonObj.getString("currency");
            if(jsonObj.has("amount"))
                gameAmount = jsonObj.getString("amount");
            if(jsonObj.has("gameDiamond"))
                gameDiamond = jsonObj.getString("gameDiamond");
            if(jsonObj.has("authcode"))
                authcode = jsonObj.getString("authcode");
            if(jsonObj.has("sandbox"))
                sandbox = jsonObj.getBoolean("sandbox");
            if(jsonObj.has("card_type"))
                gameCardType = jsonObj.getString("card_type");
            if(jsonObj.has("product_price_str"))
                gamePriceStr = jsonObj.getString("product_price_str");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key names that fromJsonObject reads. With org.json, putting a null value
     * removes the key, so fields never set are left out rather than written as null. sandbox is a
     * primitive and is always present.
     */
    public JSONObject toJsonObject(){
        JSONObject result = new JSONObject();
        try {

            result.put("product_name", gameProductName);
            result.put("server_id", gameServerId);
            result.put("user_id", gameUserId);
            result.put("role_id", gameRoleId);
            result.put("role_grade", gameRoleLevel);
            result.put("role_name", gameRoleName);
            result.put("order_id", gameOrderId);
            result.put("product_count", gameProductCount);
            result.put("product_price", gameProductAmount);
            result.put("product_id", gameProductId);
            result.put("productId", gameSku);
            result.put("currency", gameCurrency);
            result.put("amount", gameAmount);
            result.put("gameDiamond", gameDiamond);
            result.put("authcode", authcode);
            result.put("sandbox", sandbox);
            result.put("card_type", gameCardType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getGameOrderId(){
        return gameOrderId;
    }

    public String getGameProductName() {
        return gameProductName;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public String getGameRoleId() { return gameRoleId; }

    public String getGameUserId() { return gameUserId; }

    public String getGameServerId() { return gameServerId; }

    public String getGameRoleName() { return gameRoleName; }

    public String getGameRoleLevel() { return gameRoleLevel; }

    public String getGameProductAmount() { return gameProductAmount; }

    public String getGameSku() { return gameSku;}

    public String getGameCurrency() { return gameCurrency; }

    public String getGameAmount() { return gameAmount; }

    public String getGameDiamond(){
        return gameDiamond;
    }

    public String getAuthCode() { return authcode;  }

    public Boolean getSandbox() { return sandbox; }

    public String getGamePriceStr() { return gamePriceStr; }

    public String getGameCardType() { return gameCardType; }

    /**
     * Builds a fresh JSON object on each call, so the text has the same keys and omissions as
     * toJsonObject.
     */
    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
