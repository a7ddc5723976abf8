// Stands in for the app's own backend (ApiManager / APIServices over Retrofit): form-encoded POSTs
// answered with {"success": "true"|"false", "error_code": ...} JSON, all values strings.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer extends StubHttp {
    public static final int STARTING_POINTS = 1000;
    public static final int COINS_PER_UNIT = 10;
    static final String TIMER = "60";

    /** When set (tests use "601" or "602"), every endpoint fails with this error code. */
    public volatile String maintenanceCode;

    private interface Endpoint {
        JsonObject call(User caller, Map<String, String> p);
    }

    private static final class Failure extends RuntimeException {
        final String code;

        Failure(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    private static final class User {
        int id;
        String email, token, channelName = "", channelId = "", thumbUrl = "";
        int points = STARTING_POINTS;
        long joinedAt;
        boolean updated;

        JsonObject json() {
            return obj("userId", id, "email", email, "point", points, "jointAt", joinedAt,
                    "isUpdated", updated ? "1" : "0", "channelName", channelName, "channelId", channelId,
                    "thumbUrl", thumbUrl);
        }
    }

    private static final class Campaign {
        int id, userId, total, progress;
        String userName, type, sourceId, sourceName, thumbUrl;
        long createAt;
        Long finishedAt;

        JsonObject json() {
            return obj("campaignId", id, "userId", userId, "userName", userName, "type", type,
                    "sourceId", sourceId, "sourceName", sourceName, "thumbUrl", thumbUrl, "total", total,
                    "progress", progress, "createAt", createAt, "finishedAt", finishedAt == null ? "" : finishedAt);
        }
    }

    private record Action(int id, int userId, int campaignId, String channelId, String channelName,
                          String thumbUrl, long viewAt) {
        JsonObject json() {
            return obj("userId", userId, "channelId", channelId, "channelName", channelName,
                    "thumbUrl", thumbUrl, "campaignId", campaignId, "viewAt", viewAt);
        }
    }

    private record Report(int reporterId, int reportedId, String channelName, String thumbUrl) {}

    private record CoinPack(int id, String itemId, int originCoin, int extraCoin) {
        int total() {
            return originCoin + extraCoin;
        }
    }

    private final String salt;
    private final List<CoinPack> packs = List.of(new CoinPack(1, "coin_1000", 1000, 0),
            new CoinPack(2, "coin_5000", 5000, 500), new CoinPack(3, "coin_10000", 10000, 2000));
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final TreeMap<Integer, Campaign> campaigns = new TreeMap<>();
    private final List<Action> actions = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final Set<String> orderIds = new HashSet<>();
    private int lastUserId, lastCampaignId, lastActionId;

    private final Map<String, Endpoint> endpoints = Map.ofEntries(
            Map.entry("/users.logInvaaa3", (u, p) -> login(p)),
            Map.entry("/updateUserInfo", this::updateUserInfo),
            Map.entry("/campaign.createNewvaaa3", this::createCampaign),
            Map.entry("/campaign.getAllMyCampaigns", (u, p) -> page(p, false, c -> c.userId == u.id)),
            Map.entry("/campaign.getAllUnSubed", (u, p) -> offered(u, p, "1")),
            Map.entry("/campaign.getAllViewCampaigns", (u, p) -> offered(u, p, "2")),
            Map.entry("/campaign.subOrView", this::subOrView),
            Map.entry("/campaign.getListViewers", (u, p) -> viewers(p)),
            Map.entry("/campaign.deletevaaa3", this::deleteCampaign),
            Map.entry("/getIAPItems", (u, p) -> coinItems()),
            Map.entry("/iapv2", this::buyCoins),
            Map.entry("/addUserToBlackList", this::report),
            Map.entry("/getBlackList", (u, p) -> blackList(p)));

    public BackendServer(String salt) {
        this.salt = salt;
    }

    /** Forgets all users, campaigns, actions, reports and purchases, and ends maintenance. */
    public synchronized void reset() {
        maintenanceCode = null;
        usersById.clear();
        usersByEmail.clear();
        campaigns.clear();
        actions.clear();
        reports.clear();
        orderIds.clear();
        lastUserId = lastCampaignId = lastActionId = 0;
    }

    /** The coin balance of the user with this e-mail, or null when no such user logged in. */
    public synchronized Integer balanceOf(String email) {
        User u = usersByEmail.get(email);
        return u == null ? null : u.points;
    }

    /** How many subscribes or views a campaign got so far, or null when it does not exist. */
    public synchronized Integer progressOf(int campaignId) {
        Campaign c = campaigns.get(campaignId);
        return c == null ? null : c.progress;
    }

    @Override
    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        Map<String, String> p = parseForm(body(ex));
        JsonObject answer = obj("success", "true");
        try {
            String maintenance = maintenanceCode;
            if (maintenance != null) throw new Failure(maintenance);
            User caller = path.equals("/users.logInvaaa3") ? null : authenticate(p);
            endpoint.call(caller, p).entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            sendJson(ex, 200, answer);
        } catch (Failure f) {
            sendJson(ex, 200, obj("success", "false", "error_code", f.code));
        }
    }

    private User authenticate(Map<String, String> p) {
        User u = usersById.get(p.get("userId"));
        if (u == null || !u.token.equals(p.get("accessToken"))) throw new Failure("101");
        return u;
    }

    private JsonObject login(Map<String, String> p) {
        String email = p.get("email");
        if (email == null || !md5(email + salt).equals(p.get("checksum"))) throw new Failure("101");
        User u = usersByEmail.get(email);
        if (u == null) {
            u = new User();
            u.id = ++lastUserId;
            u.email = email;
            u.joinedAt = now();
            usersById.put(String.valueOf(u.id), u);
            usersByEmail.put(email, u);
        }
        u.token = UUID.randomUUID().toString();
        return obj("accessToken", u.token, "timer", TIMER, "userInfo", u.json());
    }

    private JsonObject updateUserInfo(User u, Map<String, String> p) {
        u.channelId = p.get("channelId");
        u.channelName = p.get("channelName");
        u.thumbUrl = p.get("thumbUrl");
        u.updated = true;
        return obj();
    }

    private JsonObject createCampaign(User u, Map<String, String> p) {
        String type = p.get("type"), sourceId = p.get("sourceId");
        int total = number(p.get("total"));
        if (!"1".equals(type) && !"2".equals(type) || sourceId == null || total <= 0) throw new Failure("400");
        for (Campaign c : campaigns.values()) {
            if (c.finishedAt == null && c.type.equals(type) && c.sourceId.equals(sourceId)) throw new Failure("301");
        }
        if (u.points < (long) total * COINS_PER_UNIT) throw new Failure("102");
        Campaign c = new Campaign();
        c.id = ++lastCampaignId;
        c.userId = u.id;
        c.userName = p.get("userName");
        c.type = type;
        c.sourceId = sourceId;
        c.sourceName = p.get("sourceName");
        c.thumbUrl = p.get("thumbUrl");
        c.total = total;
        c.createAt = now();
        campaigns.put(c.id, c);
        u.points -= total * COINS_PER_UNIT;
        return obj("point", u.points);
    }

    /** Live campaigns of one type that the caller neither owns nor acted on yet. */
    private JsonObject offered(User u, Map<String, String> p, String type) {
        if (!"0".equals(p.get("orderBy")) && !"1".equals(p.get("orderBy"))) throw new Failure("400");
        return page(p, p.get("orderBy").equals("0"), c -> c.type.equals(type) && c.userId != u.id
                && c.finishedAt == null && !acted(u, c.id));
    }

    /** One page of campaigns after the lastCampaignId cursor ("-1": from the start), in id order. */
    private JsonObject page(Map<String, String> p, boolean ascending, Predicate<Campaign> keep) {
        int cursor = number(p.get("lastCampaignId")), max = positive(p.get("maxResult"));
        Collection<Campaign> range = ascending ? campaigns.tailMap(cursor, false).values()
                : campaigns.headMap(cursor == -1 ? Integer.MAX_VALUE : cursor, false).descendingMap().values();
        JsonArray page = new JsonArray();
        int last = -1;
        for (Campaign c : range) {
            if (page.size() == max) break;
            if (keep.test(c)) {
                page.add(c.json());
                last = c.id;
            }
        }
        return obj("campaigns", page, "lastCampaignId", last);
    }

    private boolean acted(User u, int campaignId) {
        return actions.stream().anyMatch(a -> a.userId() == u.id && a.campaignId() == campaignId);
    }

    private JsonObject subOrView(User u, Map<String, String> p) {
        Campaign c = campaigns.get(number(p.get("campaignId")));
        if (c == null || c.userId == u.id || c.finishedAt != null || acted(u, c.id)) throw new Failure("400");
        actions.add(new Action(++lastActionId, u.id, c.id, p.get("channelId"), p.get("channelName"),
                p.get("thumbUrl"), now()));
        u.points += COINS_PER_UNIT;
        if (++c.progress >= c.total) c.finishedAt = now();
        return obj("point", u.points);
    }

    private JsonObject viewers(Map<String, String> p) {
        int campaignId = number(p.get("campaignId")), cursor = number(p.get("lastViewerId"));
        int max = positive(p.get("maxResult")), last = -1;
        JsonArray page = new JsonArray();
        for (Action a : actions) {
            if (a.campaignId() == campaignId && a.id() > cursor && page.size() < max) {
                page.add(a.json());
                last = a.id();
            }
        }
        return obj("viewers", page, "lastViewerId", last);
    }

    private JsonObject deleteCampaign(User u, Map<String, String> p) {
        Campaign c = campaigns.get(number(p.get("campaignId")));
        if (c == null || c.userId != u.id) throw new Failure("400");
        campaigns.remove(c.id);
        return obj();
    }

    private JsonObject coinItems() {
        JsonArray items = new JsonArray();
        for (CoinPack c : packs) {
            items.add(obj("id", c.id(), "itemId", c.itemId(), "originCoin", c.originCoin(),
                    "extraCoin", c.extraCoin(), "total_coin", c.total()));
        }
        return obj("items", items);
    }

    private JsonObject buyCoins(User u, Map<String, String> p) {
        CoinPack pack = packs.stream().filter(c -> c.itemId().equals(p.get("productId"))).findFirst()
                .orElseThrow(() -> new Failure("400"));
        if (p.get("orderId") == null || !orderIds.add(p.get("orderId"))) throw new Failure("400");
        u.points += pack.total();
        return obj("point", u.points);
    }

    private JsonObject report(User u, Map<String, String> p) {
        User reported = usersById.get(p.get("reportedUserId"));
        if (reported == null) throw new Failure("400");
        for (Report r : reports) {
            if (r.reporterId() == u.id && r.reportedId() == reported.id) throw new Failure("501");
        }
        reports.add(new Report(u.id, reported.id, p.get("channelName"), p.get("thumbUrl")));
        return obj();
    }

    /** Reported users by ascending id after the lastUserId cursor, with the latest report's name and thumb. */
    private JsonObject blackList(Map<String, String> p) {
        int cursor = number(p.get("lastUserId")), max = positive(p.get("maxResult")), last = -1;
        TreeMap<Integer, List<Report>> byUser = new TreeMap<>();
        for (Report r : reports) byUser.computeIfAbsent(r.reportedId(), k -> new ArrayList<>()).add(r);
        JsonArray page = new JsonArray();
        for (Map.Entry<Integer, List<Report>> e : byUser.tailMap(cursor, false).entrySet()) {
            if (page.size() == max) break;
            Report latest = e.getValue().get(e.getValue().size() - 1);
            page.add(obj("channelName", latest.channelName(), "thumbUrl", latest.thumbUrl(),
                    "reportNumber", e.getValue().size()));
            last = e.getKey();
        }
        return obj("users", page, "lastUserId", last);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Failure("400");
        }
    }

    private static int positive(String s) {
        int n = number(s);
        if (n <= 0) throw new Failure("400");
        return n;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
