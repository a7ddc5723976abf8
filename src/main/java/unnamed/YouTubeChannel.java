/*
 * Holds a YouTube channel's id, title, description and default thumbnail URL, set field by field
 * or copied from an API Channel.
 */
package unnamed;

import com.google.api.services.youtube.model.Channel;

/**
 * A YouTube channel as the search and lookup tasks give it.
 */
public class YouTubeChannel {
    public String channelId;
    public String channelName;
    public String description;
    public String thumbUrl;

    public YouTubeChannel() {
    }

    /**
     * The Channel must carry a snippet with a default thumbnail; nothing here checks for null.
     */
    public YouTubeChannel(Channel channel) {
        channelId = channel.getId();
        channelName = channel.getSnippet().getTitle();
        description = channel.getSnippet().getDescription();
        thumbUrl = channel.getSnippet().getThumbnails().getDefault().getUrl();
    }
}
