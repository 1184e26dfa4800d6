/*
 * Stand-in: the one-SDK account, order and log server. Login answers a user id computed from the
 * app, channel and the channel's guest id, with a new token; order checks that token and answers
 * a new order id with its signed extra value; the log endpoint checks the form's signature, keeps
 * the decoded chunk and answers code 0; the debug switch answers per device.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class OneSdkServer {

    /** The app keys the server knows, by app id. */
    public static final Map<String, String> APP_KEYS = new ConcurrentHashMap<>();
    /** The log chunks received with a valid signature, decoded. */
    public static final List<String> LOG_CHUNKS = new CopyOnWriteArrayList<>();
    /** The devices whose remote log switch is on. */
    public static final Set<String> DEBUG_DEVICES = ConcurrentHashMap.newKeySet();
    /** The request bodies of every login and order call, in order. */
    public static final List<JsonObject> REQUESTS = new CopyOnWriteArrayList<>();

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger ORDERS = new AtomicInteger();

    private OneSdkServer() {
    }

    static void register() {
        APP_KEYS.put("1011", "YOUR_JALNOVEL_APP_KEY");
        for (String host : new String[] {"mainland.example", "mainland-staging.example", "staging-a.example",
                "region-one.example", "region-two.example", "region-three.example", "region-four.example",
                "region-five.example"}) {
            StubServers.route(host, "/sdkapi/", OneSdkServer::account);
        }
        StubServers.route("apidev.example", "/logapi/record_log", OneSdkServer::recordLog);
        StubServers.route("apidev.example", "/logapi/debug", OneSdkServer::debug);
    }

    private static void account(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = JsonParser.parseString(new String(StubServers.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        REQUESTS.add(body);
        String appId = body.has("appId") ? body.get("appId").getAsString() : "";
        if (!APP_KEYS.containsKey(appId)) {
            StubServers.reply(exchange, 200, "{\"code\":1,\"msg\":\"unknown app " + appId + "\"}");
        } else if (path.endsWith("/user/login")) {
            if (!body.has("guestId")) {
                StubServers.reply(exchange, 200, "{\"code\":2,\"msg\":\"no credentials\"}");
                return;
            }
            String userId = StubServers.hex("MD5", appId + ":" + body.get("channelId").getAsString() + ":" + body.get("guestId").getAsString()).substring(0, 12);
            String token = StubServers.hex("MD5", userId + UUID.randomUUID());
            TOKENS.put(userId, token);
            StubServers.reply(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"userId\":\"" + userId + "\",\"token\":\"" + token + "\"}}");
        } else {
            String userId = body.has("userId") ? body.get("userId").getAsString() : "";
            String token = body.has("token") ? body.get("token").getAsString() : "";
            if (!token.equals(TOKENS.get(userId))) {
                StubServers.reply(exchange, 200, "{\"code\":3,\"msg\":\"invalid token\"}");
                return;
            }
            String orderId = "SDK" + appId + "-" + ORDERS.incrementAndGet();
            String extraOne = StubServers.hex("MD5", orderId + body.get("price").getAsInt() + body.get("productId").getAsString() + APP_KEYS.get(appId));
            StubServers.reply(exchange, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"orderId\":\"" + orderId + "\",\"extraOne\":\"" + extraOne + "\"}}");
        }
    }

    private static void recordLog(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = StubServers.form(new String(StubServers.body(exchange), StandardCharsets.UTF_8));
        String appKey = APP_KEYS.get(form.get("appId"));
        TreeMap<String, String> signed = new TreeMap<>(form);
        signed.remove("sign");
        signed.remove("logs");
        StringBuilder text = new StringBuilder();
        for (String value : signed.values()) {
            text.append(value);
        }
        if (appKey == null || !StubServers.hex("MD5", text + appKey).equals(form.get("sign"))) {
            StubServers.reply(exchange, 200, "{\"code\":4,\"msg\":\"bad sign\"}");
            return;
        }
        LOG_CHUNKS.add(URLDecoder.decode(form.get("logs"), "UTF-8"));
        StubServers.reply(exchange, 200, "{\"code\":0,\"msg\":\"ok\"}");
    }

    private static void debug(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> form = StubServers.form(new String(StubServers.body(exchange), StandardCharsets.UTF_8));
        boolean on = DEBUG_DEVICES.contains(form.get("deviceId"));
        StubServers.reply(exchange, 200, "{\"code\":0,\"debug\":" + (on ? 1 : 0) + "}");
    }
}
