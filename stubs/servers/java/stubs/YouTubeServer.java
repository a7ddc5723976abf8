// Stands in for the YouTube Data API v3 as the google-api-services-youtube client (YouTubeClient)
// calls it: search, videos, channels, subscriptions and commentThreads over the channels and videos
// of youtube-seed.json, plus placeholder thumbnails under /thumb/.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class YouTubeServer extends StubHttp {
    public static final int DEFAULT_DAILY_SUBSCRIPTION_LIMIT = 50;
    private static final String API = "/youtube/v3/", BEARER = "Bearer oauth-";

    /** How many subscriptions one user may make per day before YouTube answers 403. */
    public volatile int dailySubscriptionLimit = DEFAULT_DAILY_SUBSCRIPTION_LIMIT;

    /** A stored comment thread: videoId is null for a comment on a channel. */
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
        final String domain, reason;

        ApiError(int code, String domain, String reason, String message) {
            super(message, null, false, false);
            this.code = code;
            this.domain = domain;
            this.reason = reason;
        }
    }

    private final String apiKey;
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private int lastId;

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
        lastId = 0;
        dailySubscriptionLimit = DEFAULT_DAILY_SUBSCRIPTION_LIMIT;
    }

    /** The ids of the channels the user (an e-mail) subscribed to, oldest first. */
    public synchronized List<String> subscriptionsOf(String email) {
        return subscriptions.stream().filter(s -> s.subscriber().equals(email))
                .map(Subscription::channelId).collect(Collectors.toList());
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
        String user = auth != null && auth.startsWith(BEARER) ? auth.substring(BEARER.length()) : null;
        String call = ex.getRequestMethod() + " " + (path.startsWith(API) ? path.substring(API.length()) : path);
        try {
            if (user == null && !apiKey.equals(q.get("key"))) {
                throw new ApiError(400, "usageLimits", "keyInvalid", "API key not valid. Please pass a valid API key.");
            }
            JsonObject answer = switch (call) {
                case "GET search" -> search(q);
                case "GET videos" -> videos(q);
                case "GET channels" -> channels(q, user);
                case "GET subscriptions" -> subscriptions(q, signedIn(user));
                case "POST subscriptions" -> subscribe(signedIn(user), GSON.fromJson(body(ex), JsonObject.class));
                case "POST commentThreads" -> comment(signedIn(user), GSON.fromJson(body(ex), JsonObject.class));
                default -> throw new ApiError(404, "global", "notFound", "Not Found");
            };
            sendJson(ex, 200, answer);
        } catch (ApiError e) {
            JsonArray errors = new JsonArray();
            errors.add(obj("domain", e.domain, "reason", e.reason, "message", e.getMessage()));
            sendJson(ex, e.code, obj("error", obj("code", new JsonPrimitive(e.code), "message", e.getMessage(),
                    "errors", errors)));
        }
    }

    private static String signedIn(String user) {
        if (user == null) {
            throw new ApiError(401, "global", "required", "Request is missing required authentication credential.");
        }
        return user;
    }

    private JsonObject search(Map<String, String> q) {
        String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        String type = q.getOrDefault("type", "video,channel");
        Stream<JsonObject> found = Stream.empty();
        if (type.contains("video")) {
            found = videos.values().stream().filter(v -> matches(text, v.title, v.description))
                    .map(v -> obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#video", "videoId", v.id),
                            "snippet", snippet(v.channelId, v.title, v.description, channels.get(v.channelId).title, v.id)));
        }
        if (type.contains("channel")) {
            found = Stream.concat(found, channels.values().stream().filter(c -> matches(text, c.title, c.description))
                    .map(c -> obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#channel", "channelId", c.id),
                            "snippet", snippet(c.id, c.title, c.description, c.title, c.id))));
        }
        return page("youtube#searchListResponse", q, found);
    }

    private static boolean matches(String text, String title, String description) {
        return (title + "\n" + description).toLowerCase(Locale.ROOT).contains(text);
    }

    private JsonObject videos(Map<String, String> q) {
        return list("youtube#videoListResponse", Arrays.stream(q.getOrDefault("id", "").split("\\s*,\\s*"))
                .map(videos::get).filter(Objects::nonNull)
                .map(v -> obj("kind", "youtube#video", "id", v.id, "snippet",
                        snippet(v.channelId, v.title, v.description, channels.get(v.channelId).title, v.id))));
    }

    /** Channels matching every filter given: id (comma-separated), forUsername, mine=true. */
    private JsonObject channels(Map<String, String> q, String user) {
        Stream<Channel> found = channels.values().stream();
        if (q.containsKey("id")) found = found.filter(c -> Arrays.asList(q.get("id").split("\\s*,\\s*")).contains(c.id));
        if (q.containsKey("forUsername")) found = found.filter(c -> c.username.equalsIgnoreCase(q.get("forUsername")));
        if ("true".equals(q.get("mine"))) {
            String me = signedIn(user);
            found = found.filter(c -> me.equals(c.owner));
        }
        return list("youtube#channelListResponse", found.map(c -> obj("kind", "youtube#channel", "id", c.id,
                "snippet", obj("title", c.title, "description", c.description, "customUrl", "@" + c.username,
                        "thumbnails", thumbnails(c.id)))));
    }

    /** The signed-in user's subscriptions (the app always asks with mine=true). */
    private JsonObject subscriptions(Map<String, String> q, String user) {
        return page("youtube#subscriptionListResponse", q,
                subscriptions.stream().filter(s -> s.subscriber().equals(user)).map(this::json));
    }

    private JsonObject subscribe(String user, JsonObject body) {
        String target = field(body, "snippet", "resourceId", "channelId");
        String domain = "youtube.subscription";
        if (!channels.containsKey(target)) {
            throw new ApiError(404, domain, "publisherNotFound", "The subscriber identified with the request cannot be found.");
        }
        if (subscriptionsOf(user).contains(target)) {
            throw new ApiError(400, domain, "subscriptionDuplicate", "The subscription that you are trying to create already exists.");
        }
        long today = System.currentTimeMillis() / 86_400_000L;
        if (subscriptions.stream().filter(s -> s.subscriber().equals(user) && s.day() == today).count()
                >= dailySubscriptionLimit) {
            throw new ApiError(403, domain, "subscriptionForbidden", "Too many recent subscriptions. Please try again in a few hours.");
        }
        Subscription s = new Subscription("sub" + ++lastId, user, target, today);
        subscriptions.add(s);
        return json(s);
    }

    private JsonObject json(Subscription s) {
        Channel c = channels.get(s.channelId());
        String mine = channels.values().stream().filter(o -> s.subscriber().equals(o.owner))
                .map(o -> o.id).findFirst().orElse(null);
        return obj("kind", "youtube#subscription", "id", s.id(), "snippet", obj("title", c.title,
                "description", c.description, "channelId", mine,
                "resourceId", obj("kind", "youtube#channel", "channelId", c.id), "thumbnails", thumbnails(c.id)));
    }

    private JsonObject comment(String user, JsonObject body) {
        String videoId = field(body, "snippet", "videoId"), channelId = field(body, "snippet", "channelId");
        String text = field(body, "snippet", "topLevelComment", "snippet", "textOriginal");
        String domain = "youtube.commentThread";
        if (videoId != null) {
            if (!videos.containsKey(videoId)) throw new ApiError(404, domain, "videoNotFound", "The video identified by the videoId parameter could not be found.");
            channelId = videos.get(videoId).channelId;
        } else if (!channels.containsKey(channelId)) {
            throw new ApiError(404, domain, "channelNotFound", "The channel identified by the channelId parameter could not be found.");
        }
        Comment c = new Comment("comment" + ++lastId, user, videoId, channelId, text);
        comments.add(c);
        return obj("kind", "youtube#commentThread", "id", c.id(), "snippet", obj("channelId", channelId,
                "videoId", videoId, "topLevelComment", obj("kind", "youtube#comment", "id", c.id(),
                        "snippet", obj("authorDisplayName", user, "channelId", channelId, "videoId", videoId,
                                "textOriginal", text, "textDisplay", text))));
    }

    /** One page of items: maxResults (default 5) from the pageToken's index, with next and previous tokens. */
    private static JsonObject page(String kind, Map<String, String> q, Stream<JsonObject> items) {
        List<JsonObject> all = items.collect(Collectors.toList());
        int max, start;
        try {
            max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
            start = Integer.parseInt(q.getOrDefault("pageToken", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "youtube.parameter", "invalidPageToken", "The request specifies an invalid page token.");
        }
        JsonObject answer = obj("kind", kind);
        if (start + max < all.size()) answer.addProperty("nextPageToken", String.valueOf(start + max));
        if (start > 0) answer.addProperty("prevPageToken", String.valueOf(Math.max(0, start - max)));
        answer.add("pageInfo", obj("totalResults", new JsonPrimitive(all.size()), "resultsPerPage", new JsonPrimitive(max)));
        answer.add("items", array(all.subList(Math.min(start, all.size()), Math.min(start + max, all.size())).stream()));
        return answer;
    }

    private static JsonObject list(String kind, Stream<JsonObject> items) {
        JsonArray array = array(items);
        return obj("kind", kind, "pageInfo", obj("totalResults", new JsonPrimitive(array.size()),
                "resultsPerPage", new JsonPrimitive(array.size())), "items", array);
    }

    private static JsonArray array(Stream<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private JsonObject snippet(String channelId, String title, String description, String channelTitle, String thumbId) {
        return obj("channelId", channelId, "title", title, "description", description, "channelTitle", channelTitle,
                "thumbnails", thumbnails(thumbId));
    }

    private JsonObject thumbnails(String id) {
        return obj("default", obj("url", baseUrl() + "/thumb/" + id + ".png", "width", new JsonPrimitive(120),
                "height", new JsonPrimitive(90)));
    }

    /** The string at a path of keys in a JSON object, or null where the path breaks off. */
    private static String field(JsonObject o, String... keys) {
        JsonElement e = o;
        for (String key : keys) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A 120x90 PNG in one solid colour (0xRRGGBB). */
    static byte[] png(int rgb) throws IOException {
        int width = 120, height = 90, row = 1 + width * 3;
        byte[] raw = new byte[row * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * row + 1 + x * 3; // each row starts with filter byte 0
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(data, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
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
