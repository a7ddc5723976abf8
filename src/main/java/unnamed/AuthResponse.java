/*
 * Gson model of a server answer that adds an access token, a timer kept as text and a user info
 * object to the ApiResponse fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AuthResponse extends ApiResponse {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("timer")
    public String timer;
    @SerializedName("userInfo")
    public UserInfo userInfo;
}
