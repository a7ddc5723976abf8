/*
 * Gson model of a list answer: the campaigns plus a lastCampaignId string, on top of the
 * ApiResponse fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignListResponse extends ApiResponse {
    @SerializedName("campaigns")
    public List<Campaign> campaigns;
    @SerializedName("lastCampaignId")
    public String lastCampaignId;
}
