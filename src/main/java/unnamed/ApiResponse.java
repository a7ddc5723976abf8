/*
 * Common reply fields: the adapter compares success to "true" and parses error_code as an integer.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName(value = "success")
    public String success;
    @SerializedName(value = "error_code")
    public String errorCode;
}
