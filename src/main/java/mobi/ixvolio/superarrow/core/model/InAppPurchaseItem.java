/*
 * Immutable record of a purchase receipt together with server, character and item ids.
 */
package mobi.ixvolio.superarrow.core.model;

public class InAppPurchaseItem {
    private String receiptData;
    private String serverId;
    private String characterId;
    private String itemID;

    public InAppPurchaseItem(String receiptData, String serverId, String characterId, String itemID) {
        this.receiptData = receiptData;
        this.serverId = serverId;
        this.characterId = characterId;
        this.itemID = itemID;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getServerId() {
        return serverId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public String getItemID() {
        return itemID;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only receiptData, so two purchases with the same receipt text are equal
        // whatever their ids.
        return o instanceof InAppPurchaseItem && String.valueOf(receiptData).equals(((InAppPurchaseItem) o).receiptData);
    }

    @Override
    public int hashCode() {
        // Hashes the same receipt text that equals compares, so equal items land in the same hash
        // bucket.
        return String.valueOf(receiptData).hashCode();
    }
}
