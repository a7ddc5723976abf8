/*
 * Runs YouTube Data API calls off the main thread. Each public method builds one AsyncTask whose
 * doInBackground issues a blocking request through the shared YouTube service, then reports on the
 * main thread through TaskCallback: onStart first, then onSuccess(result, tokens) or onError. All
 * tasks use the one service built by the first getInstance call, so its credential and root URL
 * stay fixed. Searches, the subscription list and key-based lookups run on AsyncTask's thread
 * pool. Comments, subscribing and channel-by-id use execute() and wait in AsyncTask's serial
 * queue. Paged calls return PageTokens, whose next token is passed back as pageToken to load the
 * following page.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.Comment;
import com.google.api.services.youtube.model.CommentSnippet;
import com.google.api.services.youtube.model.CommentThread;
import com.google.api.services.youtube.model.CommentThreadSnippet;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.SubscriptionSnippet;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.SubExApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeClient {

    /**
     * Page size for both search tasks. The subscription list asks for 50 per page instead.
     */
    private static final Long MAX_RESULTS = 20L;

    /**
     * Created lazily by getInstance under the class lock and kept for the rest of the class's
     * life.
     */
    private static YouTubeClient instance;

    /**
     * Tag for EventLogger in most tasks; ChannelByIdTask logs under its own literal tag instead.
     */
    private final String tag = YouTubeClient.class.getSimpleName();
    /**
     * Built once in the constructor and shared by every inner task. Requests authenticate with the
     * credential from the first getInstance call, plus an API key where a task sets one.
     */
    private final YouTube youtube;

    /**
     * Field initializers run before the constructor body, so transport and jsonFactory are already
     * set when the builder reads them.
     */
    private HttpTransport transport = AndroidHttp.newCompatibleTransport();
    private JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();

    /**
     * The root URL comes from the system property "sub4sub.youtubeRootUrl" when it is set, and
     * from YouTube.DEFAULT_ROOT_URL otherwise.
     */
    private YouTubeClient(GoogleAccountCredential credential) {
        youtube =
                new YouTube.Builder(transport, jsonFactory, credential)
                        .setRootUrl(System.getProperty("sub4sub.youtubeRootUrl", YouTube.DEFAULT_ROOT_URL))
                        .setApplicationName("SubExchange").build();
    }

    /**
     * Synchronized so two threads cannot both see null and build two clients. The credential
     * matters only on the first call: later calls return the existing client and ignore their
     * argument.
     */
    public static synchronized YouTubeClient getInstance(GoogleAccountCredential credential) {
        if(instance == null) instance = new YouTubeClient(credential);
        return instance;
    }

    /**
     * Runs on the thread pool, so searches do not queue behind serial tasks. A null or empty
     * pageToken requests the first page.
     */
    public void searchChannels(String apiKey, String query, String pageToken, TaskCallback<List<YouTubeChannel>> requestListener) {
        new ChannelSearchTask(apiKey, requestListener, pageToken, query).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * execute() uses AsyncTask's serial executor, so this lookup waits until earlier execute()
     * tasks finish. A null or empty channelId selects the signed-in user's own channel.
     */
    public void fetchChannel(String channelId, TaskCallback requestListener) {
        new ChannelByIdTask(channelId, requestListener).execute();
    }

    /**
     * The result is a list of channel id strings. The page tokens come back as onSuccess's second
     * argument.
     */
    public void fetchSubscriptions(String nextToken, TaskCallback requestListener) {
        new SubscriptionListTask(nextToken, requestListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Errors reach the listener through onCancelled rather than onPostExecute, because the task
     * cancels itself on failure.
     */
    public void subscribeToChannel(String channelId, TaskCallback requestListener) {
        new SubscribeTask(channelId, requestListener).execute();
    }

    /**
     * Paging works as in searchChannels, with VideoInfo items in place of channels.
     */
    public void searchVideos(String apiKey, String query, String pageToken, TaskCallback<List<VideoInfo>> requestListener) {
        new VideoSearchTask(apiKey, requestListener, pageToken, query).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Serial like the other write calls. On success the listener gets the string "Success", not
     * the created thread.
     */
    public void commentOnVideo(String videoId, String comment, TaskCallback requestListener) {
        new VideoCommentTask(videoId, comment, requestListener).execute();
    }

    public void commentOnChannel(String channelId, String comment, TaskCallback requestListener) {
        new ChannelCommentTask(channelId, comment, requestListener).execute();
    }

    /**
     * The key is sent as the request's key parameter. An id that matches nothing is reported
     * through onError, not onSuccess.
     */
    public void fetchVideoById(String apiKey, String videoId, TaskCallback<VideoInfo> requestListener) {
        new VideoByIdTask(apiKey, requestListener, videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Accepts a channel URL, not an id. The last path segment picks the channel.
     */
    public void fetchChannelByUrl(String apiKey, String channelUrl, TaskCallback<YouTubeChannel> requestListener) {
        new ChannelByUrlTask(apiKey, requestListener, channelUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Posts one top-level comment thread on a channel. The listener is held strongly, so it stays
     * reachable until the task ends.
     */
    class ChannelCommentTask extends AsyncTask<String, Void, Void> {

        private TaskCallback listener = null;
        private String text;
        private String channelId;
        /**
         * Written on the worker thread and read in onPostExecute on the main thread. AsyncTask
         * orders doInBackground before onPostExecute, so the value set here is seen there.
         */
        private Exception error = null;

        /**
         * Argument order is channel id, then text, then listener, matching commentOnChannel.
         */
        ChannelCommentTask(String mChannelId, String mText, TaskCallback<Void> requestListener) {
            this.listener = requestListener;
            this.channelId = mChannelId;
            this.text = mText;
        }

        /**
         * The varargs params are ignored; every input comes from the constructor fields.
         */
        @SafeVarargs
        @Override
        protected final Void doInBackground(String... params) {

            try {
                // The nesting is text in a CommentSnippet, inside a Comment, set as the top-level
                // comment of a CommentThreadSnippet bound to channelId, inside a CommentThread.
                // Inserting with part "snippet" makes the API read that snippet.
                CommentSnippet commentSnippet = new CommentSnippet();
                commentSnippet.setTextOriginal(text);

                Comment comment = new Comment();
                comment.setSnippet(commentSnippet);

                CommentThreadSnippet commentThreadSnippet = new CommentThreadSnippet();
                commentThreadSnippet.setChannelId(channelId);
                commentThreadSnippet.setTopLevelComment(comment);

                CommentThread commentThread = new CommentThread();
                commentThread.setSnippet(commentThreadSnippet);

                // Blocks the worker thread until the API answers. Network, auth and API errors all
                // throw and land in the catch below.
                CommentThread commentThreadInsertResponse = youtube.commentThreads()
                        .insert("snippet", commentThread).execute();

                Log.d("sam", "commentChannel : " + commentThreadInsertResponse.toString());
                System.out
                        .println("\n================== Created Channel Comment ==================\n");
            } catch (Exception e) {
                // Catching every exception lets doInBackground return normally, so onPostExecute
                // still runs and reports the failure.
                error = e;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts, so onStart always comes before
            // onSuccess or onError.
            if (listener != null) {
                listener.onStart();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Exactly one of onError and onSuccess runs. A stored error wins, and success carries
            // the literal "Success" with null tokens.
            if (listener != null) {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess("Success", null);
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Same flow as ChannelCommentTask, with videoId set through setVideoId() instead of channelId
     * through setChannelId(). The insert response is discarded.
     */
    class VideoCommentTask extends AsyncTask<String, Void, Void> {

        private TaskCallback listener = null;
        private String text;
        private String videoId;
        private Exception error = null;

        /**
         * Argument order is video id, then text, then listener, matching commentOnVideo.
         */
        VideoCommentTask(String videoId, String text, TaskCallback<Void> requestListener) {
            super();
            this.videoId = videoId;
            this.text = text;
            this.listener = requestListener;
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(String... params) {
            try {
                CommentSnippet commentSnippet = new CommentSnippet();
                commentSnippet.setTextOriginal(text);

                Comment comment = new Comment();
                comment.setSnippet(commentSnippet);

                CommentThreadSnippet commentThreadSnippet = new CommentThreadSnippet();
                commentThreadSnippet.setVideoId(videoId);
                commentThreadSnippet.setTopLevelComment(comment);

                CommentThread commentThread = new CommentThread();
                commentThread.setSnippet(commentThreadSnippet);

                // Any failure here skips the print and leaves error set for onPostExecute.
                CommentThread commentThreadInsertResponse = youtube.commentThreads()
                        .insert("snippet", commentThread).execute();

                System.out
                        .println("\n================== Created Channel Comment ==================\n");
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Reports like ChannelCommentTask: the error if one was stored, otherwise "Success"
            // with no tokens.
            if (listener != null) {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess("Success", null);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Runs one search page with "video" passed to setType(). The listener is held weakly: if the caller
     * keeps no other reference to it, it may be collected, and then neither onStart nor the result
     * is delivered.
     */
    class VideoSearchTask extends AsyncTask<String, Void, List<VideoInfo>> {

        WeakReference<TaskCallback<List<VideoInfo>>> listenerRef;

        private String key;
        private String pageToken;
        private String query;

        /**
         * Filled only after a successful call. It stays null on failure, and onError is used then,
         * so a null is never sent as the tokens.
         */
        private PageTokens pageInfo;

        /**
         * Non-null means the call failed. onPostExecute checks it before the result.
         */
        Exception error = null;

        VideoSearchTask(String key, TaskCallback<List<VideoInfo>> requestListener, String mPageToken, String mQuery) {
            listenerRef = new WeakReference<>(requestListener);
            this.key = key;
            this.pageToken = mPageToken;
            this.query = mQuery;
        }

        @SafeVarargs
        @Override
        protected final List<VideoInfo> doInBackground(String... params) {
            List<VideoInfo> videoInfos;
            try {

                // Define the API request for retrieving search results.
                YouTube.Search.List search = youtube.search().list("id, snippet");

                search.setQ(query);
                search.setType("video");

                search.setMaxResults(MAX_RESULTS);
                search.setKey(key);
                // TextUtils.isEmpty is true for both null and "", so either one requests the first
                // page.
                if (!TextUtils.isEmpty(pageToken)) search.setPageToken(pageToken);

                // Call the API.
                SearchListResponse searchResponse = search.execute();

                // The PageTokens constructor takes the next token first, so getNextPageToken() is stored as
                // next and getPrevPageToken() as previous. These tokens are sent to onSuccess together with the list.
                pageInfo = new PageTokens(searchResponse.getNextPageToken(), searchResponse.getPrevPageToken());

                // If the response has no item list, the loop below throws, and the catch turns the
                // whole page into onError.
                List<SearchResult> searchResultList = searchResponse.getItems();

                /* generate videoInfos */
                videoInfos = new ArrayList<>();
                for (SearchResult sr : searchResultList) {
                    VideoInfo videoInfo = new VideoInfo();
                    // A search result's id is an object, and its getVideoId() holds the plain id
                    // string.
                    videoInfo.videoId = sr.getId().getVideoId();
                    videoInfo.description = sr.getSnippet().getDescription();
                    // The thumbnail URL is read through several getters. If any link is missing,
                    // the loop throws and the whole page fails, not just this item.
                    videoInfo.thumbUrl = sr.getSnippet().getThumbnails().getDefault().getUrl();
                    videoInfo.title = sr.getSnippet().getTitle();
                    videoInfos.add(videoInfo);
                }

                // Logs the full raw response under this client's tag.
                EventLogger.logEvent(tag, "response video : " + searchResponse);

            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                // Nulling the list ensures a failed call never passes partial results onward.
                videoInfos = null;
            }
            return videoInfos;
        }

        @Override
        protected void onPostExecute(List<VideoInfo> result) {
            // The listener is read only at delivery time. If it was collected since onPreExecute,
            // the result is dropped silently.
            TaskCallback<List<VideoInfo>> requestListener = listenerRef.get();
            if (requestListener != null) {
                if (error != null) {
                    requestListener.onError(error);
                } else {
                    requestListener.onSuccess(result, pageInfo);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // With no live listener, nothing is signalled. The super call is skipped too, which is
            // harmless because AsyncTask's base onPreExecute does nothing.
            TaskCallback<List<VideoInfo>> requestListener = listenerRef.get();
            if (requestListener != null) {
                requestListener.onStart();
                super.onPreExecute();
            }
        }

    }

    /**
     * Looks up one video by videoId and reports only the first returned item. A null or empty
     * item list is not an exception, so onPostExecute reports it as an error with the
     * invalid_video_url string.
     */
    class VideoByIdTask extends AsyncTask<String, Void, VideoInfo> {

        WeakReference<TaskCallback<VideoInfo>> listenerRef;

        private String key;
        private String videoId;

        /**
         * Stays null both on success and when no video matches. onPostExecute tells those cases
         * apart by the result.
         */
        private Exception error;

        VideoByIdTask(String apiKey, TaskCallback<VideoInfo> requestListener, String videoId) {
            listenerRef = new WeakReference<>(requestListener);
            this.key = apiKey;
            this.videoId = videoId;
        }

        @Override
        protected VideoInfo doInBackground(String... params) {
            VideoInfo videoInfo;
            try {

                // The field list "id, snippet" gives the id plus the title, description and
                // thumbnails read below.
                YouTube.Videos.List video = youtube.videos().list("id, snippet");

                // Only one id is set, so at most one video is expected, and only the first item is
                // read.
                video.setId(videoId);

                video.setKey(key);

                // Call the API.
                VideoListResponse videoResponse = video.execute();

                List<Video> videoResultList = videoResponse.getItems();

                if (videoResultList != null
                        && videoResultList.size() != 0) {
                    Video sr = videoResultList.get(0);

                    if (sr != null) {
                        videoInfo = new VideoInfo();
                        // Video.getId() is already the id string, unlike SearchResult, whose id is
                        // an object.
                        videoInfo.videoId = sr.getId();
                        videoInfo.description = sr.getSnippet().getDescription();
                        videoInfo.thumbUrl = sr.getSnippet().getThumbnails().getDefault().getUrl();
                        videoInfo.title = sr.getSnippet().getTitle();

                        EventLogger.logEvent(tag, "response video : " + videoResponse);

                    } else
                        videoInfo = null;

                } else
                    videoInfo = null;

            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                videoInfo = null;
            }
            // Null here means either an exception, which sets error, or no match, which leaves
            // error null.
            return videoInfo;
        }

        @Override
        protected void onPostExecute(VideoInfo result) {
            TaskCallback<VideoInfo> requestListener = listenerRef.get();
            if (requestListener != null) {
                // A non-null result implies no exception, so it is checked first. Only a null
                // result looks at error.
                if (result != null)
                    requestListener.onSuccess(result, null);
                else {
                    if (error != null)
                        requestListener.onError(error);
                    else {
                        // The message text comes from the app's string resources through the
                        // application context.
                        requestListener.onError(new Exception(SubExApplication.getAppContext()
                                .getResources().getString(R.string.invalid_video_url)));
                    }
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            TaskCallback<VideoInfo> requestListener = listenerRef.get();
            if (requestListener != null) {
                requestListener.onStart();
                super.onPreExecute();
            }
        }
    }

    /**
     * Resolves a channel from its URL. Unlike VideoByIdTask, a URL that matches nothing gives
     * onSuccess with a null result, so listeners must accept null here.
     */
    class ChannelByUrlTask extends AsyncTask<String, Void, YouTubeChannel> {

        WeakReference<TaskCallback<YouTubeChannel>> listenerRef;

        private String key;
        private String url;

        /**
         * Set only by the catch. A lookup that finds nothing leaves it null.
         */
        private Exception error;

        ChannelByUrlTask(String apiKey, TaskCallback<YouTubeChannel> requestListener, String channelUrl) {
            listenerRef = new WeakReference<>(requestListener);
            this.key = apiKey;
            this.url = channelUrl;
        }

        @Override
        protected YouTubeChannel doInBackground(String... params) {
            YouTubeChannel channelInfo;
            try {
                // The last path segment is a user name for "/user/" links, otherwise a channel id.
                String[] parts = url.split("/");
                // String.split drops trailing empty strings, so "a/user/foo/" gives
                // ["a","user","foo"] and the key is "foo". A query suffix stays attached:
                // "a/channel/X?y" gives "X?y". A url of only slashes gives an empty array, and
                // index -1 throws into the catch.
                String channelKey = parts[parts.length - 1];

                YouTube.Channels.List channel = youtube.channels().list("id, snippet");

                // Only a link containing "/user/" sends the segment through setForUsername(). Any
                // other form, including "/channel/" links, goes through setId().
                if (url.contains("/user/")) {
                    channel.setForUsername(channelKey);
                } else {
                    channel.setId(channelKey);
                }

                // The key is sent as well, so the lookup can succeed with API-key access.
                channel.setKey(key);

                // Call the API.
                ChannelListResponse channelResponse = channel.execute();

                if (channelResponse.getItems() != null
                        && channelResponse.getItems().size() != 0) {
                    // Only the first item is used, even if the API returns several.
                    Channel sr = channelResponse.getItems().get(0);
                    if (sr != null) {
                        channelInfo = new YouTubeChannel();
                        channelInfo.channelId = sr.getId();
                        channelInfo.description = sr.getSnippet().getDescription();
                        // The thumbnail chain throws if the default thumbnail is missing, and that
                        // failure reaches onError.
                        channelInfo.thumbUrl = sr.getSnippet().getThumbnails().getDefault().getUrl();
                        channelInfo.channelName = sr.getSnippet().getTitle();

                        EventLogger.logEvent(tag, "response channel : " + channelResponse);

                    } else
                        channelInfo = null;

                } else
                    channelInfo = null;

            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                channelInfo = null;
            }
            // Null on an exception or on no match. onPostExecute reports only the exception as an
            // error.
            return channelInfo;
        }

        @Override
        protected void onPostExecute(YouTubeChannel result) {
            TaskCallback<YouTubeChannel> requestListener = listenerRef.get();
            if (requestListener != null) {
                if (error != null) {
                    requestListener.onError(error);
                } else {
                    requestListener.onSuccess(result, null);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            TaskCallback<YouTubeChannel> requestListener = listenerRef.get();
            if (requestListener != null) {
                requestListener.onStart();
                super.onPreExecute();
            }
        }
    }

    /**
     * Runs one search page with "channel" passed to setType(). Every result needs a snippet. When
     * getId() is null the id falls back to the snippet's channel id. Without thumbnails, thumbUrl
     * stays null.
     */
    class ChannelSearchTask extends AsyncTask<String, Void, List<YouTubeChannel>> {

        WeakReference<TaskCallback<List<YouTubeChannel>>> listenerRef;

        private String key;
        private String pageToken;
        private String query;

        /**
         * Set after a successful call and sent with the list. It stays null when the call throws.
         */
        private PageTokens pageInfo;

        private Exception error;

        ChannelSearchTask(String key, TaskCallback<List<YouTubeChannel>> requestListener, String mPageToken, String mQuery) {
            listenerRef = new WeakReference<>(requestListener);
            this.key = key;
            this.pageToken = mPageToken;
            this.query = mQuery;
        }

        @SafeVarargs
        @Override
        protected final List<YouTubeChannel> doInBackground(String... params) {
            List<YouTubeChannel> channelInfos;
            try {

                // Define the API request for retrieving search results.
                YouTube.Search.List search = youtube.search().list("id, snippet");

                search.setQ(query);
                search.setType("channel");
                // Uses the same 20-item page as the video search.
                search.setMaxResults(MAX_RESULTS);
                search.setKey(key);
                // A null or empty token requests the first page.
                if (!TextUtils.isEmpty(pageToken))
                    search.setPageToken(pageToken);

                // Call the API.
                SearchListResponse searchResponse = search.execute();

                // Tokens are read before the items, so they are ready for onSuccess even when the
                // item list is empty.
                pageInfo = new PageTokens(searchResponse.getNextPageToken(), searchResponse.getPrevPageToken());

                List<SearchResult> searchResultList = searchResponse.getItems();

                channelInfos = new ArrayList<>();
                // A null item list makes this loop throw, and the catch reports it through
                // onError.
                for (SearchResult sr : searchResultList) {
                    YouTubeChannel channelInfo = new YouTubeChannel();
                    if (sr.getId() != null)
                        channelInfo.channelId = sr.getId().getChannelId();
                    else
                        channelInfo.channelId = sr.getSnippet().getChannelId();
                    channelInfo.description = sr.getSnippet().getDescription();
                    if (sr.getSnippet().getThumbnails() != null)
                        channelInfo.thumbUrl = sr.getSnippet().getThumbnails().getDefault().getUrl();
                    // The name comes from the snippet's channel title, whereas the video search
                    // reads getTitle().
                    channelInfo.channelName = sr.getSnippet().getChannelTitle();
                    channelInfos.add(channelInfo);
                }

                EventLogger.logEvent(tag, "response channel : " + searchResponse);

            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                channelInfos = null;
            }
            // Null only on failure. A search with no matches gives an empty list through
            // onSuccess.
            return channelInfos;
        }

        @Override
        protected void onPostExecute(List<YouTubeChannel> result) {
            TaskCallback<List<YouTubeChannel>> requestListener = listenerRef.get();
            if (requestListener != null) {
                if (error != null) {
                    requestListener.onError(error);
                } else {
                    requestListener.onSuccess(result, pageInfo);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            TaskCallback<List<YouTubeChannel>> requestListener = listenerRef.get();
            if (requestListener != null) {
                requestListener.onStart();
                super.onPreExecute();
            }
        }

    }

    /**
     * Collects one String per returned item, read as the subscribed channel's id, and sends the list with the
     * page tokens. The listener is held strongly. fetchSubscriptions needs a non-null listener,
     * because onPreExecute calls onStart on it without a check.
     */
    class SubscriptionListTask extends AsyncTask<Void, Integer, ArrayList<String>> {

        /**
         * Null or empty requests the first page of subscriptions.
         */
        private final String pageToken;
        /**
         * Held strongly and package-visible. onPreExecute uses it without a null check.
         */
        TaskCallback listener;

        private Exception error;
        private PageTokens pageInfo;

        SubscriptionListTask(String pageToken, TaskCallback listener) {
            super();
            this.listener = listener;
            this.pageToken = pageToken;
        }

        @SafeVarargs
        @Override
        protected final ArrayList<String> doInBackground(Void... params) {
            // Starts as null and is replaced by a new list inside the try, so a failure before the
            // call still returns null.
            ArrayList<String> channelIds = null;

            try {

                channelIds = new ArrayList<String>();

                // The map only supplies the literals "snippet" and "mine" to the request built
                // below.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("part", "snippet");
                parameters.put("mine", "true");

                // Request the signed-in user's subscriptions.
                YouTube.Subscriptions.List parts = youtube.subscriptions()
                        .list(parameters.get("part").toString());

                if (!TextUtils.isEmpty(pageToken)) parts.setPageToken(pageToken);

                // Asks for 50 subscriptions per page, more than the search page size.
                parts.setMaxResults(50L);

                // The values compared here are string literals, and Java interns equal literals.
                // So the map's "true" is the same object as the literal on the right, both checks
                // hold, and setMine(true) limits the list to the signed-in user.
                if (parameters.containsKey("mine")
                        && !(parameters.get("mine") == "")) {
                    boolean mine = parameters.get("mine") == "true";
                    parts.setMine(mine);
                }

                SubscriptionListResponse resp = parts.execute();
                // Tokens are built right after the call, so onSuccess can send them with the id
                // list.
                pageInfo = new PageTokens(resp.getNextPageToken(), resp.getPrevPageToken());

                if (resp != null && resp.getItems() != null) {
                    for (int i = 0; i < resp.getItems().size(); i++) {
                        // For a subscription, the snippet's resourceId names the subscribed
                        // channel. A missing snippet or resourceId throws, and the whole page
                        // fails.
                        channelIds.add(resp.getItems().get(i).getSnippet().getResourceId().getChannelId());
                    }
                }
                System.out.println(resp);
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                channelIds = null;
            }
            return channelIds;
        }

        @Override
        protected void onPreExecute() {
            // Unlike the other tasks, super runs first and onStart runs after it, with no null
            // check on listener.
            super.onPreExecute();
            listener.onStart();
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            // A null listener drops the outcome silently.
            if (listener != null) {
                if (error != null)
                    listener.onError(error);
                else
                    listener.onSuccess(result, pageInfo);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Subscribes the signed-in user to channelId. A failure goes through AsyncTask cancellation,
     * so errors reach the listener from onCancelled rather than onPostExecute.
     */
    class SubscribeTask extends AsyncTask<String, Void, Void> {

        /**
         * Weak like the search tasks: a listener held nowhere else may be collected before
         * delivery.
         */
        WeakReference<TaskCallback> listenerRef;
        String channelId;
        private Exception error = null;
        /**
         * Read in both onPostExecute and onCancelled. While it is false, a successful run reports
         * onSuccess and a cancellation reports no duplicate-subscription error.
         */
        private boolean subscribed = false;

        SubscribeTask(String channelId, TaskCallback listener) {
            this.channelId = channelId;
            listenerRef = new WeakReference<>(listener);
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(String... params) {
            try {

                // Only "part" is used, as the insert's part argument.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("part", "snippet");

                // Define a resourceId that identifies the channel being subscribed to.
                ResourceId resourceId = new ResourceId();
                // Raw set() calls fill the same JSON keys that ResourceId's typed setters would.
                // Kind "youtube#channel" marks the target as a channel.
                resourceId.set("channelId", channelId);
                resourceId.set("kind", "youtube#channel");

                SubscriptionSnippet subscriptionSnippet = new SubscriptionSnippet();
                subscriptionSnippet.setResourceId(resourceId);

                Subscription subscription = new Subscription();
                subscription.setSnippet(subscriptionSnippet);

                YouTube.Subscriptions.Insert subscriptionInsert = youtube.subscriptions()
                        .insert(parameters.get("part"), subscription);
                // Blocks until the API creates the subscription or throws. The returned
                // Subscription is only printed.
                Subscription returnedSubscription = subscriptionInsert.execute();

                System.out.println(returnedSubscription);

            } catch (Exception e) {
                this.error = e;
                // Marking the task cancelled makes AsyncTask call onCancelled instead of
                // onPostExecute once doInBackground returns. That is the only path where the
                // stored error reaches the listener.
                this.cancel(true);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // This runs only for an uncancelled task. Since error is set only alongside
            // cancel(true), this path normally ends in onSuccess.
            TaskCallback requestListener = listenerRef.get();
            if (requestListener != null) {
                if (error != null) {
                    requestListener.onError(error);
                } else if (!subscribed) {
                    requestListener.onSuccess("Success", null);
                }
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after a cancelled doInBackground. If the listener was
            // collected, the failure is only logged.
            TaskCallback requestListener = listenerRef.get();
            if (requestListener == null) {
                EventLogger.logEvent(tag, "onCancel>> requestListener NULL");
            } else {
                if (error != null)
                    requestListener.onError(error);
                if (subscribed)
                    requestListener.onError(new Exception("CHANNEL_SUBSCRIBED"));
            }
        }

        @Override
        protected void onPreExecute() {
            // Skips onStart when the listener is already gone. The result path then finds it gone
            // as well.
            TaskCallback requestListener = listenerRef.get();
            if (requestListener != null) {
                requestListener.onStart();
                super.onPreExecute();
            }
        }
    }

    /**
     * Fetches one channel by channelId, or the signed-in user's own while channelId is empty, and
     * builds YouTubeChannel from the first item. A null response, a null item list or a null first
     * item gives onSuccess with null. An empty list throws on get(0), and the catch reports it
     * through onError.
     */
    class ChannelByIdTask extends AsyncTask<String, Void, YouTubeChannel> {

        WeakReference<TaskCallback> listenerRef;
        private Exception error;
        /**
         * Null or empty means "the signed-in user's channel" in doInBackground.
         */
        private String channelId;

        ChannelByIdTask(String channelId, TaskCallback listener) {
            listenerRef = new WeakReference<>(listener);
            this.channelId = channelId;
        }

        @Override
        protected YouTubeChannel doInBackground(String... params) {
            // Null by default, so both the failure path and a missing item return null.
            YouTubeChannel channelInfo = null;
            try {

                // Only supplies "snippet" as the part for the channel list request.
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("part", "snippet");

                YouTube.Channels.List parts = youtube.channels()
                        .list(parameters.get("part").toString());
                // setMine(true) and setId are exclusive choices: an empty id asks for the
                // credential owner's channel. No API key is set, so this call relies on the
                // credential alone.
                if (TextUtils.isEmpty(channelId)) {
                    parts.setMine(true);
                } else {
                    parts.setId(channelId);
                }

                ChannelListResponse channelListResponse = parts.execute();
                // Logs under a fixed literal tag rather than this client's tag.
                EventLogger.logEvent("sam", "response channel : " + channelListResponse);
                if (channelListResponse != null && channelListResponse.getItems() != null) {
                    if (channelListResponse.getItems().get(0) != null)
                        channelInfo = new YouTubeChannel(channelListResponse.getItems().get(0));
                }

            } catch (Exception e) {
                // The catch keeps channelInfo null and stores the error, which onPostExecute
                // checks before the result.
                e.printStackTrace();
                this.error = e;
            }

            return channelInfo;
        }

        @Override
        protected void onPostExecute(YouTubeChannel result) {
            TaskCallback requestListener = listenerRef.get();
            if (requestListener != null) {
                // A stored error wins. Otherwise onSuccess receives the result even when it is
                // null, with no page tokens.
                if (error != null) {
                    requestListener.onError(error);
                } else {
                    requestListener.onSuccess(result, null);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Without a live listener, neither onStart nor the later result is delivered.
            TaskCallback requestListener = listenerRef.get();
            if (requestListener != null) {
                requestListener.onStart();
                super.onPreExecute();
            }
        }

    }

}
