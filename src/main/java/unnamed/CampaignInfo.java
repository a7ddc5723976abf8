package unnamed;

import java.io.Serializable;

/**
 * A campaign, channel or video as the lists and screens show it; passed between screens as an
 * extra.
 */
public interface CampaignInfo extends Serializable {
    /**
     * The subscribe screen loads the next campaign after this key.
     */
    String getKey();

    String getName();

    String getKind();

    String getSourceId();

    String getSourceName();

    String getThumbUrl();

    String getTotal();

    String getProgress();

    String getStartDate();

    String getEndDate();
}
