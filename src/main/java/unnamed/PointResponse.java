/*
 * Adds the user's point total, as a string, to the fields inherited from ApiResponse.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PointResponse extends ApiResponse {
    @SerializedName("point")
    public String point;
}
