/*
 * Holds an agency id and a sub-agency id. Both stay null when the no-argument constructor is used,
 * and getSubAgency returns subAgencyId.
 */
package mobi.ixvolio.superarrow.core.model;

public class CampaignInfo {
    private String agencyId;
    private String subAgencyId;

    public CampaignInfo() {
    }

    public CampaignInfo(String agencyId, String campaign, String content, String subAgencyId) {
        this.agencyId = agencyId;
        this.subAgencyId = subAgencyId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getSubAgency() {
        return subAgencyId;
    }
}
