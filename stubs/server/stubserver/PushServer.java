/*
 * Stand-in: the push server that com.tortatix.push.http.ApiClient talks to (http://push.example/push/...).
 * It gives each device (its deviceUUID) one device id at registration, and keeps what it is sent: the
 * app states, the offline receipts, the notice reports and key/values. Every other call must carry a
 * device id it gave out; it answers {"code":1,...} on success and code 0 with a message otherwise.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushServer {

    /** deviceUUID → device id */
    public static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    /** deviceId/appId → last state */
    public static final Map<String, String> STATES = new ConcurrentHashMap<>();
    /** deviceId/msgId of each offline receipt and notice report */
    public static final List<String> RECEIPTS = new CopyOnWriteArrayList<>();
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();
    /** deviceId/key → value */
    public static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    private PushServer() {
    }

    static void register() {
        StubServers.route("push.example", "/push/", PushServer::handle);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(StubServers.body(exchange), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
        Map<String, String> form = StubServers.form(query);
        String path = exchange.getRequestURI().getPath().substring("/push/".length());
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.equals("device/register")) {
            String uuid = form.get("deviceUUID");
            if (uuid == null || form.get("appId") == null) {
                fail(exchange, "deviceUUID and appId required");
                return;
            }
            answer.put("data", DEVICES.computeIfAbsent(uuid, u -> "pd" + (DEVICES.size() + 1)));
        } else {
            String device = form.get("deviceId");
            if (device == null || !DEVICES.containsValue(device)) {
                fail(exchange, "unknown device");
                return;
            }
            String key = device + "/" + form.get("appId");
            switch (path) {
                case "app/state":
                    if (form.get("state") == null) {
                        fail(exchange, "state required");
                        return;
                    }
                    STATES.put(key, form.get("state"));
                    break;
                case "message/receipt":
                case "message/notice":
                    if (form.get("msgId") == null) {
                        fail(exchange, "msgId required");
                        return;
                    }
                    (path.equals("message/notice") ? NOTICES : RECEIPTS).add(device + "/" + form.get("msgId"));
                    break;
                case "app/sync":
                case "app/check":
                    Map<String, String> app = new LinkedHashMap<>();
                    app.put("appId", form.get("appId"));
                    app.put("state", STATES.get(key));
                    answer.put("data", app);
                    break;
                case "status":
                    Map<String, Integer> counts = new LinkedHashMap<>();
                    counts.put("receipts", count(RECEIPTS, device));
                    counts.put("notices", count(NOTICES, device));
                    answer.put("data", counts);
                    break;
                case "kv":
                    if (form.get("key") == null) {
                        fail(exchange, "key required");
                        return;
                    }
                    String stored = device + "/" + form.get("key");
                    if (form.get("value") != null) {
                        VALUES.put(stored, form.get("value"));
                    }
                    answer.put("data", VALUES.get(stored));
                    break;
                default:
                    StubServers.reply(exchange, 404, "no such call " + path);
                    return;
            }
        }
        answer.put("code", 1);
        answer.put("message", "ok");
        StubServers.reply(exchange, 200, new Gson().toJson(answer));
    }

    private static int count(List<String> records, String device) {
        int n = 0;
        for (String r : records) {
            if (r.startsWith(device + "/")) {
                n++;
            }
        }
        return n;
    }

    private static void fail(HttpExchange exchange, String message) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", message);
        StubServers.reply(exchange, 200, new Gson().toJson(answer));
    }
}
