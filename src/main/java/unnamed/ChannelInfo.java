/*
 * A Gson-mapped channel summary with counts and points kept as strings; selectedIndex has no JSON
 * name annotation and starts at -1.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo {
    @SerializedName(value = "channelName")
    public String channelName;

    @SerializedName(value = "subs")
    public String subs;

    @SerializedName(value = "views")
    public String views;

    @SerializedName(value = "point")
    public String point;

    @SerializedName(value = "thumbUrl")
    public String thumbUrl;

    public int selectedIndex = -1;

}
