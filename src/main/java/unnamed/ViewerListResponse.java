/*
 * Gson-mapped API answer that adds a list of view records and the last viewer's id.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewerListResponse extends ApiResponse {
    @SerializedName("viewers")
    public List<ViewRecord> viewers;
    @SerializedName("lastViewerId")
    public String lastViewerId;
}
