package unnamed;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.List;

/**
 * Static bridge from the screens to the YouTube client. The Google token argument is not needed:
 * the credential signs the requests.
 */
public class AccountApiHelper {
    /**
     * Subscribes the signed-in user to the channel.
     */
    public static void subscribeToChannel(String channelId, GoogleAccountCredential credential, TaskCallback callback) {
        // Subscribing acts for the signed-in user, so only the credential is passed, with no API
        // key.
        YouTubeClient.getInstance(credential).subscribeToChannel(channelId, callback);
    }

    /**
     * Looks up one video by its id.
     */
    public static void fetchVideoById(GoogleAccountCredential credential, String videoId, String googleToken, TaskCallback<VideoInfo> callback) {
        // Lookups and searches send the shared API key as well as the credential.
        YouTubeClient.getInstance(credential).fetchVideoById(AppConfig.apiKey, videoId, callback);
    }

    /**
     * Looks up one channel by its URL.
     */
    public static void fetchChannelByUrl(GoogleAccountCredential credential, String channelUrl, String googleToken, TaskCallback<YouTubeChannel> callback) {
        YouTubeClient.getInstance(credential).fetchChannelByUrl(AppConfig.apiKey, channelUrl, callback);
    }

    /**
     * pageToken picks the page of results; searchChannels takes it the same way.
     */
    public static void searchVideos(GoogleAccountCredential credential, String query, String pageToken, String googleToken, TaskCallback<List<VideoInfo>> callback) {
        YouTubeClient.getInstance(credential).searchVideos(AppConfig.apiKey, query, pageToken, callback);
    }

    public static void searchChannels(GoogleAccountCredential credential, String query, String pageToken, String googleToken, TaskCallback<List<YouTubeChannel>> callback) {
        YouTubeClient.getInstance(credential).searchChannels(AppConfig.apiKey, query, pageToken, callback);
    }
}
