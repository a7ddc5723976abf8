package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one campaign. Type "1" is a subscribe campaign and "2" a views campaign; the times
 * are epoch seconds, and finishedAt stays empty while the campaign runs.
 */
public class Campaign {
    @SerializedName("campaignId")
    public String campaignId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("type")
    public String type;
    @SerializedName("sourceId")
    public String sourceId;
    @SerializedName("sourceName")
    public String sourceName;
    @SerializedName("thumbUrl")
    public String thumbUrl;
    /**
     * Counts and times all arrive as strings, so parse them before any arithmetic or comparison.
     */
    @SerializedName("total")
    public String total;
    @SerializedName("progress")
    public String progress;
    @SerializedName("createAt")
    public String createAt;
    @SerializedName("finishedAt")
    public String finishedAt;
}
