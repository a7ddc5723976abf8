/*
 * Gson model of one coin record. The JSON keys "id" and "total_coin" fill recordId and totalCoin,
 * and every value is a string.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CoinItem {
    @SerializedName("id")
    public String recordId;
    @SerializedName("itemId")
    public String itemId;
    @SerializedName("originCoin")
    public String originCoin;
    @SerializedName("extraCoin")
    public String extraCoin;
    @SerializedName("total_coin")
    public String totalCoin;
}
