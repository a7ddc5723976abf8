/*
 * Gson model of one channel's report entry, with every value held as a string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChannelReport {
    @SerializedName("channelName")
    public String channelName;
    @SerializedName("thumbUrl")
    public String thumbUrl;
    @SerializedName("reportNumber")
    public String reportNumber;
}
