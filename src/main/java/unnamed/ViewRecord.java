/*
 * Gson model of one view record. It ties a viewer's user and channel details to a campaign id and
 * a view time, all held as strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ViewRecord {
    @SerializedName("userId")
    public String userId;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("channelName")
    public String channelName;
    @SerializedName("thumbUrl")
    public String thumbUrl;
    @SerializedName("campaignId")
    public String campaignId;
    @SerializedName("viewAt")
    public String viewAt;
}
