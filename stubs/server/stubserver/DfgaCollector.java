/*
 * Stand-in: the analytics collector of the dfga SDK (log1/log2.upload.example: /rc, /rcwarn, /events).
 * It checks the "key" header (sha1 of ts + secret + length of the body as sent), unzips gzip bodies,
 * keeps the events it receives and answers {"result":0}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class DfgaCollector {

    /** The secret shared with the SDK. */
    static final String SECRET = "dfga2017sdk";

    /** One received event: where it came to, the device block it came with, and the event itself. */
    public static final class Received {
        public final String host;
        public final String path;
        public final JsonObject device;
        public final JsonObject event;

        Received(String host, String path, JsonObject device, JsonObject event) {
            this.host = host;
            this.path = path;
            this.device = device;
            this.event = event;
        }
    }

    private static final List<Received> RECEIVED = new ArrayList<>();
    /** A host whose uploads this collector refuses with result 1 (set by a test), or null. */
    public static volatile String refusedHost;

    private DfgaCollector() {
    }

    /** Registers the dfga SDK's stand-ins: this collector, its config server and its ops server. */
    static void register() {
        StubServers.route("log1.upload.example", "/", DfgaCollector::handle);
        StubServers.route("log2.upload.example", "/", DfgaCollector::handle);
        DfgaConfigServer.register();
        DfgaOpsServer.register();
    }

    /** The events received so far, oldest first. */
    public static synchronized List<Received> received() {
        return new ArrayList<>(RECEIVED);
    }

    public static synchronized void clear() {
        RECEIVED.clear();
        refusedHost = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] raw = StubServers.readAll(exchange.getRequestBody());
        String ts = exchange.getRequestHeaders().getFirst("ts");
        String key = exchange.getRequestHeaders().getFirst("key");
        if (ts == null || !StubServers.hex("SHA-1", ts + SECRET + raw.length).equals(key)) {
            StubServers.reply(exchange, 403, "{\"result\":403,\"msg\":\"bad key\"}");
            return;
        }
        byte[] body = raw;
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = StubServers.readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
        }
        String host = StubServers.host(exchange);
        if (host.equals(refusedHost)) {
            StubServers.reply(exchange, 200, "{\"result\":1,\"msg\":\"refused\"}");
            return;
        }
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement device = request.get("device");
        JsonArray events = request.getAsJsonArray("events");
        synchronized (DfgaCollector.class) {
            for (JsonElement event : events) {
                RECEIVED.add(new Received(host, exchange.getRequestURI().getPath(),
                        device.isJsonObject() ? device.getAsJsonObject() : null, event.getAsJsonObject()));
            }
        }
        StubServers.reply(exchange, 200, "{\"result\":0,\"count\":" + events.size() + "}");
    }
}
