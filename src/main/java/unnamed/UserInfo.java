/*
 * Gson model of a user record in which every value, point included, is a string. The JSON key
 * "jointAt" fills the joinedAt field.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("userId")
    public String userId;
    @SerializedName("email")
    public String email;
    @SerializedName("point")
    public String point;
    @SerializedName("jointAt")
    public String joinedAt;
    @SerializedName("isUpdated")
    public String isUpdated;
    @SerializedName("channelName")
    public String channelName;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("thumbUrl")
    public String thumbUrl;
}
