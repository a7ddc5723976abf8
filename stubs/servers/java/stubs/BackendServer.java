// Stands in for the app's own backend (ApiManager / APIServices over Retrofit): form-encoded POSTs
// answered with {"success": "true"|"false", "error_code": ...} JSON whose values are all strings.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer extends StubHttp {
    public static final int STARTING_POINTS = 1000;
    public static final int COINS_PER_UNIT = 10;

    /** When set (tests use "601" or "602"), every endpoint fails with this error code. */
    public volatile String maintenanceCode;

    private static final class Failure extends RuntimeException {
        final String code;

        Failure(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    private static final class User {
        int id, points = STARTING_POINTS;
        String email, token, channelName = "", channelId = "", thumbUrl = "";
        long joinedAt;
        boolean updated;
    }

    /** Progress and finish time are not stored: they follow from the actions on the campaign. */
    private record Campaign(int id, int userId, String type, int total, String userName, String sourceId,
                            String sourceName, String thumbUrl, long createAt) {}

    private record Action(int id, int userId, int campaignId, String channelId, String channelName,
                          String thumbUrl, long viewAt) {}

    private record Report(int reporterId, int reportedId, String channelName, String thumbUrl) {}

    private record CoinPack(int id, String itemId, int originCoin, int extraCoin) {}

    private final String salt;
    private final List<CoinPack> packs = List.of(new CoinPack(1, "coin_1000", 1000, 0),
            new CoinPack(2, "coin_5000", 5000, 500), new CoinPack(3, "coin_10000", 10000, 2000));
    private final List<User> users = new ArrayList<>(); // user id = index + 1
    private final TreeMap<Integer, Campaign> campaigns = new TreeMap<>();
    private final List<Action> actions = new ArrayList<>(); // action id = index + 1
    private final List<Report> reports = new ArrayList<>();
    private final Set<String> orderIds = new HashSet<>();
    private int lastCampaignId;

    private final Map<String, BiFunction<User, Map<String, String>, JsonObject>> endpoints = Map.ofEntries(
            Map.entry("/users.logInvaaa3", (u, p) -> login(p)),
            Map.entry("/updateUserInfo", this::updateUserInfo),
            Map.entry("/campaign.createNewvaaa3", this::createCampaign),
            Map.entry("/campaign.getAllMyCampaigns", (u, p) -> campaignPage(p, false, c -> c.userId() == u.id)),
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
        users.clear();
        campaigns.clear();
        actions.clear();
        reports.clear();
        orderIds.clear();
        lastCampaignId = 0;
    }

    /** The coin balance of the user with this e-mail, or null when no such user logged in. */
    public synchronized Integer balanceOf(String email) {
        return users.stream().filter(u -> u.email.equals(email)).map(u -> u.points).findFirst().orElse(null);
    }

    /** How many subscribes or views a campaign got so far, or null when it does not exist. */
    public synchronized Integer progressOf(int campaignId) {
        return campaigns.containsKey(campaignId) ? actionsOn(campaignId).size() : null;
    }

    @Override
    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        var endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            return;
        }
        Map<String, String> p = parseForm(body(ex));
        JsonObject answer = obj("success", "true");
        try {
            String maintenance = maintenanceCode;
            if (maintenance != null) throw new Failure(maintenance);
            User caller = path.equals("/users.logInvaaa3") ? null : user(p.get("userId"));
            if (caller != null && !caller.token.equals(p.get("accessToken"))) throw new Failure("101");
            endpoint.apply(caller, p).entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            sendJson(ex, 200, answer);
        } catch (Failure f) {
            sendJson(ex, 200, obj("success", "false", "error_code", f.code));
        }
    }

    private User user(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id)) return u;
        throw new Failure("101");
    }

    private JsonObject login(Map<String, String> p) {
        String email = p.get("email");
        if (email == null || !md5(email + salt).equals(p.get("checksum"))) throw new Failure("101");
        User u = users.stream().filter(o -> o.email.equals(email)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = users.size() + 1;
            u.email = email;
            u.joinedAt = now();
            users.add(u);
        }
        u.token = UUID.randomUUID().toString();
        return obj("accessToken", u.token, "timer", "60", "userInfo", obj("userId", u.id, "email", u.email,
                "point", u.points, "jointAt", u.joinedAt, "isUpdated", u.updated ? "1" : "0",
                "channelName", u.channelName, "channelId", u.channelId, "thumbUrl", u.thumbUrl));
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
        if (campaigns.values().stream().anyMatch(c -> live(c) && c.type().equals(type)
                && c.sourceId().equals(sourceId))) throw new Failure("301");
        if (u.points < (long) total * COINS_PER_UNIT) throw new Failure("102");
        Campaign c = new Campaign(++lastCampaignId, u.id, type, total, p.get("userName"), sourceId,
                p.get("sourceName"), p.get("thumbUrl"), now());
        campaigns.put(c.id(), c);
        u.points -= total * COINS_PER_UNIT;
        return obj("point", u.points);
    }

    /** Live campaigns of one type that the caller neither owns nor acted on yet. */
    private JsonObject offered(User u, Map<String, String> p, String type) {
        String order = p.get("orderBy");
        if (!"0".equals(order) && !"1".equals(order)) throw new Failure("400");
        return campaignPage(p, order.equals("0"), c -> c.type().equals(type) && c.userId() != u.id && live(c)
                && !acted(u, c.id()));
    }

    /** One page of campaigns beyond the lastCampaignId cursor ("-1": from the start), in id order. */
    private JsonObject campaignPage(Map<String, String> p, boolean ascending, Predicate<Campaign> keep) {
        int cursor = number(p.get("lastCampaignId")), max = positive(p.get("maxResult")), last = -1;
        Collection<Campaign> range = ascending ? campaigns.tailMap(cursor, false).values()
                : campaigns.headMap(cursor == -1 ? Integer.MAX_VALUE : cursor, false).descendingMap().values();
        JsonArray page = new JsonArray();
        for (Campaign c : range) {
            if (page.size() == max) break;
            if (!keep.test(c)) continue;
            List<Action> done = actionsOn(c.id());
            page.add(obj("campaignId", c.id(), "userId", c.userId(), "userName", c.userName(), "type", c.type(),
                    "sourceId", c.sourceId(), "sourceName", c.sourceName(), "thumbUrl", c.thumbUrl(),
                    "total", c.total(), "progress", done.size(), "createAt", c.createAt(),
                    "finishedAt", live(c) ? "" : done.get(c.total() - 1).viewAt()));
            last = c.id();
        }
        return obj("campaigns", page, "lastCampaignId", last);
    }

    private List<Action> actionsOn(int campaignId) {
        return actions.stream().filter(a -> a.campaignId() == campaignId).toList();
    }

    private boolean live(Campaign c) {
        return actionsOn(c.id()).size() < c.total();
    }

    private boolean acted(User u, int campaignId) {
        return actions.stream().anyMatch(a -> a.userId() == u.id && a.campaignId() == campaignId);
    }

    private JsonObject subOrView(User u, Map<String, String> p) {
        Campaign c = campaigns.get(number(p.get("campaignId")));
        if (c == null || c.userId() == u.id || !live(c) || acted(u, c.id())) throw new Failure("400");
        actions.add(new Action(actions.size() + 1, u.id, c.id(), p.get("channelId"), p.get("channelName"),
                p.get("thumbUrl"), now()));
        u.points += COINS_PER_UNIT;
        return obj("point", u.points);
    }

    private JsonObject viewers(Map<String, String> p) {
        int cursor = number(p.get("lastViewerId")), max = positive(p.get("maxResult")), last = -1;
        JsonArray page = new JsonArray();
        for (Action a : actionsOn(number(p.get("campaignId")))) {
            if (a.id() <= cursor || page.size() == max) continue;
            page.add(obj("userId", a.userId(), "channelId", a.channelId(), "channelName", a.channelName(),
                    "thumbUrl", a.thumbUrl(), "campaignId", a.campaignId(), "viewAt", a.viewAt()));
            last = a.id();
        }
        return obj("viewers", page, "lastViewerId", last);
    }

    private JsonObject deleteCampaign(User u, Map<String, String> p) {
        Campaign c = campaigns.get(number(p.get("campaignId")));
        if (c == null || c.userId() != u.id) throw new Failure("400");
        campaigns.remove(c.id());
        return obj();
    }

    private JsonObject coinItems() {
        JsonArray items = new JsonArray();
        for (CoinPack c : packs) {
            items.add(obj("id", c.id(), "itemId", c.itemId(), "originCoin", c.originCoin(),
                    "extraCoin", c.extraCoin(), "total_coin", c.originCoin() + c.extraCoin()));
        }
        return obj("items", items);
    }

    private JsonObject buyCoins(User u, Map<String, String> p) {
        CoinPack pack = packs.stream().filter(c -> c.itemId().equals(p.get("productId"))).findFirst()
                .orElseThrow(() -> new Failure("400"));
        if (p.get("orderId") == null || !orderIds.add(p.get("orderId"))) throw new Failure("400");
        u.points += pack.originCoin() + pack.extraCoin();
        return obj("point", u.points);
    }

    private JsonObject report(User u, Map<String, String> p) {
        int reported = number(p.get("reportedUserId"));
        if (reported < 1 || reported > users.size()) throw new Failure("400");
        if (reports.stream().anyMatch(r -> r.reporterId() == u.id && r.reportedId() == reported)) {
            throw new Failure("501");
        }
        reports.add(new Report(u.id, reported, p.get("channelName"), p.get("thumbUrl")));
        return obj();
    }

    /** Reported users by ascending id beyond the lastUserId cursor, named as in their latest report. */
    private JsonObject blackList(Map<String, String> p) {
        int cursor = number(p.get("lastUserId")), max = positive(p.get("maxResult")), last = -1;
        TreeMap<Integer, List<Report>> byUser = new TreeMap<>();
        for (Report r : reports) byUser.computeIfAbsent(r.reportedId(), k -> new ArrayList<>()).add(r);
        JsonArray page = new JsonArray();
        for (List<Report> list : byUser.tailMap(cursor, false).values()) {
            if (page.size() == max) break;
            Report latest = list.get(list.size() - 1);
            page.add(obj("channelName", latest.channelName(), "thumbUrl", latest.thumbUrl(),
                    "reportNumber", list.size()));
            last = latest.reportedId();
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

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
