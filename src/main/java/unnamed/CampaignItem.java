/*
 * Holds one list row's data as strings behind the CampaignInfo getters. The values are either
 * fixed sample values or copied from a Campaign, a YouTubeChannel or a VideoInfo. Each constructor
 * sets only its own subset of fields and leaves the rest null, and the getters return the fields
 * as stored, with no fallback. The fields are public, so code can also change them after
 * construction.
 */
package unnamed;

public class CampaignItem implements CampaignInfo {
    /**
     * getKey returns this value. EarnSubFragment sends it to ApiManager.subOrView as the campaign
     * id, and VideoFragment passes it as the campaignId extra.
     */
    public String key;
    public String name;
    /**
     * Holds "channel" in the sample, Campaign.type when copied from a Campaign, and "1" or "2" for
     * channel and video rows.
     */
    public String kind;
    public String sourceId;
    public String sourceName;
    public String thumbUrl;
    public String total;
    public String progress;
    public String startDate;
    public String endDate;
    /**
     * No getter here exposes it. The sample sets it to "1", the Campaign constructor copies
     * campaign.userId into it, and the channel and video constructors leave it null.
     */
    public String itemType;

    /**
     * Fills every field with fixed sample values, so a row can be built and shown without any
     * source object.
     */
    public CampaignItem() {
        key = "aDISDSI";
        itemType = "1";
        name = "sampleuser";
        kind = "channel";
        sourceId = "3DSKF359DFJ";
        sourceName = "Harry Harry Harry Harry Harry Harry Harry Harry Harry " +
                "Harry Harry Harry Harry Harry Harry";
        thumbUrl = "https://images.example/photo.jpg";
        total = "10";
        progress = "8";
        startDate = "12-1-2018";
        endDate = "14-1-2018";
    }

    /**
     * Campaign fields map under other names where they differ: userName becomes name, type kind,
     * campaignId the key, and createAt and finishedAt the start and end dates.
     */
    public CampaignItem(Campaign campaign) {
        name = campaign.userName;
        kind = campaign.type;
        sourceId = campaign.sourceId;
        sourceName = campaign.sourceName;
        thumbUrl = campaign.thumbUrl;
        total = campaign.total;
        progress = campaign.progress;
        startDate = campaign.createAt;
        endDate = campaign.finishedAt;
        // itemType is filled from campaign.userId, which is the only Campaign value that lands in
        // this field.
        itemType = campaign.userId;
        key = campaign.campaignId;
    }

    /**
     * Kind "1" marks a channel entry. Key, name, total and the dates stay null.
     */
    public CampaignItem(YouTubeChannel channel) {
        sourceName = channel.channelName;
        sourceId = channel.channelId;
        kind = "1";
        thumbUrl = channel.thumbUrl;
    }

    /**
     * Kind "2" marks a video entry, and sourceId holds the video id.
     */
    public CampaignItem(VideoInfo videoInfo) {
        sourceName = videoInfo.title;
        sourceId = videoInfo.videoId;
        kind = "2";
        thumbUrl = videoInfo.thumbUrl;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public String getSourceName() {
        return sourceName;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String getTotal() {
        return total;
    }

    @Override
    public String getProgress() {
        return progress;
    }

    @Override
    public String getStartDate() {
        return startDate;
    }

    @Override
    public String getEndDate() {
        return endDate;
    }
}
