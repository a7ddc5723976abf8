package unnamed;

/**
 * Adapts campaigns, channels and videos to CampaignInfo. Each constructor fills only some fields
 * and leaves the rest null.
 */
public class CampaignItem implements CampaignInfo {
    public String key;
    public String name;
    public String kind;
    public String channelId;
    public String description;
    public String thumbUrl;
    public String coin;
    public String maxCount;
    public String startDate;
    public String endDate;
    public String itemType;

    /**
     * Fills every field with fixed values, with kind set to "channel" rather than a numeric code.
     */
    public CampaignItem() {
        key = "aDISDSI";
        itemType = "1";
        name = "sampleuser";
        kind = "channel";
        channelId = "3DSKF359DFJ";
        description = "Harry Harry Harry Harry Harry Harry Harry Harry Harry " +
                "Harry Harry Harry Harry Harry Harry";
        thumbUrl = "https://images.example/photo.jpg";
        coin = "10";
        maxCount = "8";
        startDate = "12-1-2018";
        endDate = "14-1-2018";
    }

    /**
     * Campaign fields map under other names: total becomes coin, progress becomes maxCount, and
     * campaignId becomes the key.
     */
    public CampaignItem(Campaign campaign) {
        name = campaign.userName;
        kind = campaign.type;
        channelId = campaign.sourceId;
        description = campaign.sourceName;
        thumbUrl = campaign.thumbUrl;
        coin = campaign.total;
        maxCount = campaign.progress;
        startDate = campaign.createAt;
        endDate = campaign.finishedAt;
        itemType = campaign.userId;
        key = campaign.campaignId;
    }

    /**
     * Kind "1" marks a channel entry. Key, name, coin and the dates stay null.
     */
    public CampaignItem(YouTubeChannel channel) {
        description = channel.channelName;
        channelId = channel.channelId;
        kind = "1";
        thumbUrl = channel.thumbUrl;
    }

    /**
     * Kind "2" marks a video entry, and channelId holds the video id.
     */
    public CampaignItem(VideoInfo videoInfo) {
        description = videoInfo.title;
        channelId = videoInfo.videoId;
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
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String getCoin() {
        return coin;
    }

    @Override
    public String getMaxCount() {
        return maxCount;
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
