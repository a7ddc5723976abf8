/*
 * Adds the JSON "items" list of CoinItem records to the fields inherited from ApiResponse.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinItemResponse extends ApiResponse {
    @SerializedName("items")
    public List<CoinItem> items;
}
