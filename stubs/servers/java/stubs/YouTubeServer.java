// Stands in for the YouTube Data API v3 as the google-api-services-youtube client in YouTubeClient
// calls it: search, videos, channels, subscriptions and commentThreads over the channels and videos
// of youtube-seed.json, plus placeholder thumbnails under /thumb/.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the YouTube Data API v3 calls the app makes, using in-memory seeded channels and videos
 * plus the subscriptions and comments it stores. Unlike the real API, it ignores the required part
 * parameter and returns the same fields whatever parts are asked for.
 */
public class YouTubeServer extends StubHttp {
    public static final int DEFAULT_DAILY_SUBSCRIPTION_LIMIT = 50;
    private static final String API = "/youtube/v3/", BEARER = "Bearer oauth-";

    /** How many subscriptions one user may make per day before the API answers 403. */
    public volatile int dailySubscriptionLimit = DEFAULT_DAILY_SUBSCRIPTION_LIMIT;

    /** A posted comment thread; videoId is null for a comment on a channel. */
    public record Comment(String id, String author, String videoId, String channelId, String text) {}

    private record Subscription(String id, String subscriber, String channelId, long day) {}

    private static final class Channel {
        String id, title, description, username, owner;
    }

    private static final class Video {
        String id, channelId, title, description;
    }

    private static final class Seed {
        List<Channel> channels;
        List<Video> videos;
    }

    private static final class ApiError extends RuntimeException {
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message, null, false, false);
            this.code = code;
            this.reason = reason;
        }
    }

    private final String apiKey;
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();

    public YouTubeServer(String apiKey) {
        this.apiKey = apiKey;
        try (Reader in = new InputStreamReader(YouTubeServer.class.getResourceAsStream("/youtube-seed.json"), UTF_8)) {
            Seed seed = GSON.fromJson(in, Seed.class);
            seed.channels.forEach(c -> channels.put(c.id, c));
            seed.videos.forEach(v -> videos.put(v.id, v));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client's root URL: "http://127.0.0.1:<port>/". */
    public String rootUrl() {
        return baseUrl() + "/";
    }

    /** Forgets all subscriptions and comments and restores the default daily limit. */
    public synchronized void reset() {
        subscriptions.clear();
        comments.clear();
        dailySubscriptionLimit = DEFAULT_DAILY_SUBSCRIPTION_LIMIT;
    }

    /** The ids of the channels the user (an e-mail) subscribed to, oldest first. */
    public synchronized List<String> subscriptionsOf(String email) {
        return subscriptions.stream().filter(s -> s.subscriber().equals(email)).map(Subscription::channelId)
                .collect(Collectors.toList());
    }

    /** All comment threads posted so far, oldest first. */
    public synchronized List<Comment> comments() {
        return new ArrayList<>(comments);
    }

    @Override
    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/thumb/")) {
            String id = path.substring(7).replaceFirst("\\.png$", "");
            if (channels.containsKey(id) || videos.containsKey(id)) send(ex, 200, "image/png", png(id.hashCode()));
            else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Everything after "Bearer oauth-" is taken as the user and never checked; the real API
        // validates a Google OAuth 2.0 access token.
        String user = auth != null && auth.startsWith(BEARER) ? auth.substring(BEARER.length()) : null;
        try {
            JsonObject answer = switch (ex.getRequestMethod() + " " + path.replaceFirst("^" + API, "")) {
                case "GET search" -> search(q, user);
                case "GET videos" -> videos(q, user);
                case "GET channels" -> channels(q, user);
                case "GET subscriptions" -> {
                    // Filters such as mine are ignored here and the caller's subscriptions are
                    // always listed; the real API requires exactly one filter.
                    String me = signedIn(user); // the app always asks with mine=true
                    yield page("youtube#subscriptionListResponse", q,
                            subscriptions.stream().filter(s -> s.subscriber().equals(me)).map(this::json));
                }
                case "POST subscriptions" -> subscribe(signedIn(user), GSON.fromJson(body(ex), JsonObject.class));
                case "POST commentThreads" -> comment(signedIn(user), GSON.fromJson(body(ex), JsonObject.class));
                default -> throw new ApiError(404, "notFound", "Not Found");
            };
            sendJson(ex, 200, answer);
        } catch (ApiError e) {
            String domain = path.endsWith("subscriptions") ? "youtube.subscription"
                    : path.endsWith("commentThreads") ? "youtube.commentThread" : "global";
            JsonArray errors = new JsonArray();
            errors.add(obj("domain", domain, "reason", e.reason, "message", e.getMessage()));
            JsonObject error = obj("message", e.getMessage(), "errors", errors);
            error.addProperty("code", e.code);
            sendJson(ex, e.code, obj("error", error));
        }
    }

    /** A call that needs no user must carry the API key, unless it carries a user's token anyway. */
    private void checkKey(Map<String, String> q, String user) {
        if (user == null && !apiKey.equals(q.get("key"))) throw new ApiError(400, "keyInvalid", "API key not valid.");
    }

    private static String signedIn(String user) {
        if (user == null) throw new ApiError(401, "required", "Login required.");
        return user;
    }

    private JsonObject search(Map<String, String> q, String user) {
        checkKey(q, user);
        // Matching is a case-insensitive substring test on title and description, with videos
        // before channels in seed order; the real API ranks results by relevance by default.
        String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT), type = q.getOrDefault("type", "video,channel");
        Stream<JsonObject> found = Stream.concat(
                videos.values().stream().filter(v -> type.contains("video") && matches(text, v.title, v.description))
                        .map(v -> result("video", v.id, snippet(v.channelId, v.title, v.description, v.id))),
                channels.values().stream()
                        .filter(c -> type.contains("channel") && matches(text, c.title, c.description))
                        .map(c -> result("channel", c.id, snippet(c.id, c.title, c.description, c.id))));
        return page("youtube#searchListResponse", q, found);
    }

    private static JsonObject result(String type, String id, JsonObject snippet) {
        return obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#" + type, type + "Id", id),
                "snippet", snippet);
    }

    private static boolean matches(String text, String title, String description) {
        return (title + "\n" + description).toLowerCase(Locale.ROOT).contains(text);
    }

    private JsonObject videos(Map<String, String> q, String user) {
        checkKey(q, user);
        return list("youtube#videoListResponse", ids(q).stream().map(videos::get).filter(Objects::nonNull)
                .map(v -> obj("kind", "youtube#video", "id", v.id, "snippet",
                        snippet(v.channelId, v.title, v.description, v.id))).collect(Collectors.toList()));
    }

    /** The channels that match every filter given: id (comma-separated), forUsername, mine=true. */
    private JsonObject channels(Map<String, String> q, String user) {
        boolean mine = "true".equals(q.get("mine"));
        if (mine) signedIn(user);
        else checkKey(q, user);
        // The filters given are combined, and with no filter every channel is listed; the real API
        // requires exactly one filter parameter.
        return list("youtube#channelListResponse", channels.values().stream()
                .filter(c -> !q.containsKey("id") || ids(q).contains(c.id))
                .filter(c -> !q.containsKey("forUsername") || c.username.equalsIgnoreCase(q.get("forUsername")))
                .filter(c -> !mine || user.equals(c.owner))
                .map(c -> obj("kind", "youtube#channel", "id", c.id, "snippet", obj("title", c.title,
                        "description", c.description, "customUrl", "@" + c.username, "thumbnails", thumbnails(c.id))))
                .collect(Collectors.toList()));
    }

    private static List<String> ids(Map<String, String> q) {
        return Arrays.asList(q.getOrDefault("id", "").split("\\s*,\\s*"));
    }

    private JsonObject subscribe(String user, JsonObject body) {
        String target = field(body, "snippet", "resourceId", "channelId");
        if (!channels.containsKey(target)) throw new ApiError(404, "publisherNotFound", "Channel not found.");
        if (subscriptionsOf(user).contains(target)) {
            throw new ApiError(400, "subscriptionDuplicate", "The subscription already exists.");
        }
        long today = System.currentTimeMillis() / 86_400_000L;
        if (subscriptions.stream().filter(s -> s.subscriber().equals(user) && s.day() == today).count()
                >= dailySubscriptionLimit) {
            throw new ApiError(403, "subscriptionForbidden", "Too many recent subscriptions. Try again later.");
        }
        Subscription s = new Subscription("sub" + (subscriptions.size() + 1), user, target, today);
        subscriptions.add(s);
        return json(s);
    }

    private JsonObject json(Subscription s) {
        Channel c = channels.get(s.channelId());
        String own = channels.values().stream().filter(o -> s.subscriber().equals(o.owner)).map(o -> o.id)
                .findFirst().orElse(null);
        return obj("kind", "youtube#subscription", "id", s.id(), "snippet", obj("title", c.title,
                "description", c.description, "channelId", own,
                "resourceId", obj("kind", "youtube#channel", "channelId", c.id), "thumbnails", thumbnails(c.id)));
    }

    private JsonObject comment(String user, JsonObject body) {
        String videoId = field(body, "snippet", "videoId"), channelId = field(body, "snippet", "channelId");
        String text = field(body, "snippet", "topLevelComment", "snippet", "textOriginal");
        if (videoId != null) {
            if (!videos.containsKey(videoId)) throw new ApiError(404, "videoNotFound", "Video not found.");
            channelId = videos.get(videoId).channelId;
        } else if (!channels.containsKey(channelId)) {
            throw new ApiError(404, "channelNotFound", "Channel not found.");
        }
        Comment c = new Comment("comment" + (comments.size() + 1), user, videoId, channelId, text);
        comments.add(c);
        body.addProperty("kind", "youtube#commentThread"); // the stored thread: what was sent, plus its id
        body.addProperty("id", c.id());
        body.getAsJsonObject("snippet").addProperty("channelId", channelId);
        return body;
    }

    /** One page: maxResults items (default 5) from the index that the pageToken holds. */
    private static JsonObject page(String kind, Map<String, String> q, Stream<JsonObject> items) {
        List<JsonObject> all = items.collect(Collectors.toList());
        int max, start;
        try {
            // The page token here is a plain decimal start index and maxResults has no range
            // check; the real API uses opaque tokens and allows maxResults from 0 to 50.
            max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
            start = Integer.parseInt(q.getOrDefault("pageToken", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "invalidPageToken", "Invalid page token.");
        }
        JsonObject answer = list(kind, all.subList(Math.min(start, all.size()), Math.min(start + max, all.size())));
        if (start + max < all.size()) answer.addProperty("nextPageToken", String.valueOf(start + max));
        if (start > 0) answer.addProperty("prevPageToken", String.valueOf(Math.max(0, start - max)));
        answer.getAsJsonObject("pageInfo").addProperty("totalResults", all.size());
        answer.getAsJsonObject("pageInfo").addProperty("resultsPerPage", max);
        return answer;
    }

    private static JsonObject list(String kind, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        return obj("kind", kind, "pageInfo", pageInfo, "items", array);
    }

    private JsonObject snippet(String channelId, String title, String description, String thumbId) {
        return obj("channelId", channelId, "channelTitle", channels.get(channelId).title, "title", title,
                "description", description, "thumbnails", thumbnails(thumbId));
    }

    private JsonObject thumbnails(String id) {
        // Only a default size is given, without width or height; the real API also gives medium
        // and high sizes.
        return obj("default", obj("url", baseUrl() + "/thumb/" + id + ".png"));
    }

    /** The string at a path of keys in a JSON object, or null where the path breaks off. */
    private static String field(JsonObject o, String... keys) {
        JsonElement e = o;
        for (String key : keys) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A 120x90 PNG in one colour (0xRRGGBB): rows of a filter byte 0 and RGB pixels, deflated. */
    private static byte[] png(int rgb) throws IOException {
        int width = 120, height = 90, row = 1 + 3 * width;
        byte[] raw = new byte[row * height];
        for (int i = 0; i < raw.length; i++) {
            if (i % row != 0) raw[i] = (byte) (rgb >> (16 - 8 * ((i % row - 1) % 3)));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw);
        }
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array();
        chunk(data, "IHDR", header); // 8-bit RGB
        chunk(data, "IDAT", zipped.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(content);
        out.writeInt(content.length);
        out.writeBytes(type);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }
}
