package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of users from a list request, with lastUserId alongside the base success and error
 * fields.
 */
public class UserListResponse extends ApiResponse {
    @SerializedName(value = "users")
    public List<ChannelReport> users;

    @SerializedName(value = "lastUserId")
    public String lastUserId;
}
