package unnamed;

import com.google.gson.annotations.SerializedName;

public class CoinResponse extends ApiResponse {
    @SerializedName("point")
    public String point;
}
