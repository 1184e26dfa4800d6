/*
 * Stand-in: the network-check part of the dfga ops server (ops.upload.example: /sdkcfg, /game,
 * /gameservers, /gameping, /gameupdate, /gameupdate/compare, /files/), the SDK server it names
 * (sdk-check.example/check) and the game server it lists (a TCP listener on 127.0.0.1). It answers
 * from its own settings below and compares MD5s with the files it serves.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NetCheckOpsServer {

    private static final String OPS = "http://ops.upload.example";
    public static final String SDK_DOMAIN = "sdk-check.example";

    /** Its settings: the one game it knows, the game-ping limits and the config files it serves. */
    public static volatile int gameId;
    public static volatile int lossLimit;
    public static volatile int avgRttLimit;
    public static volatile int maxRttLimit;
    public static final Map<String, String> FILES = new LinkedHashMap<>();
    /** The game code it lists servers for, and the address it lists (null: its own game server). */
    public static final String GAME_CODE = "lhj";
    public static volatile String gameServerAddress;
    private static ServerSocket gameServer;

    static {
        reset();
    }

    private NetCheckOpsServer() {
    }

    /**
     * Back to its own settings: game 7 listing its own game server, at most 20% loss, 150 ms
     * average and 200 ms maximum.
     */
    public static synchronized void reset() {
        gameId = 7;
        lossLimit = 20;
        avgRttLimit = 150;
        maxRttLimit = 200;
        gameServerAddress = null;
        FILES.clear();
        FILES.put("cfg.xml", "<config version=\"3\"/>\n");
        FILES.put("game.cfg", "version=3\n");
        FILES.put("cfg.json", "{\"version\":3}\n");
    }

    static void register() throws IOException {
        gameServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try (Socket ignored = gameServer.accept()) {
                    // a connect is all the check makes
                } catch (IOException e) {
                    return;
                }
            }
        }, "game-server");
        acceptor.setDaemon(true);
        acceptor.start();
        StubServers.route("ops.upload.example", "/sdkcfg", ex -> {
            JsonObject cfg = new JsonObject();
            cfg.addProperty("domain", SDK_DOMAIN);
            cfg.addProperty("checkUrl", "http://" + SDK_DOMAIN + "/check");
            cfg.addProperty("name", "SDK服务器");
            cfg.addProperty("url", "http://" + SDK_DOMAIN + "/");
            answer(ex, cfg);
        });
        StubServers.route("ops.upload.example", "/game", ex -> {
            JsonObject game = new JsonObject();
            game.addProperty("gameId", gameId);
            answer(ex, Integer.parseInt(query(ex).get("appId")) > 0 ? game : null);
        });
        StubServers.route("ops.upload.example", "/gameservers", ex -> {
            Map<String, String> q = query(ex);
            JsonArray servers = new JsonArray();
            JsonObject server = new JsonObject();
            server.addProperty("address", gameServerAddress != null
                    ? gameServerAddress : "127.0.0.1:" + gameServer.getLocalPort());
            servers.add(server);
            answer(ex, knownGame(q) && "login".equals(q.get("type")) && GAME_CODE.equals(q.get("gameCode"))
                    ? servers : null);
        });
        StubServers.route("ops.upload.example", "/gameping", ex -> {
            JsonObject ping = new JsonObject();
            ping.addProperty("pingCount", 5);
            ping.addProperty("lossLimit", lossLimit);
            ping.addProperty("avgRttLimit", avgRttLimit);
            ping.addProperty("maxRttLimit", maxRttLimit);
            answer(ex, knownGame(query(ex)) ? ping : null);
        });
        StubServers.route("ops.upload.example", "/gameupdate", ex -> {
            JsonObject update = new JsonObject();
            update.addProperty("checkUrl", OPS + "/files/");
            update.addProperty("cfgXmlUrl", OPS + "/files/cfg.xml");
            update.addProperty("cfgUrl", OPS + "/files/game.cfg");
            update.addProperty("cfgJsonUrl", OPS + "/files/cfg.json");
            answer(ex, knownGame(query(ex)) ? update : null);
        });
        StubServers.route("ops.upload.example", "/gameupdate/compare", ex -> {
            Map<String, String> form = StubServers.form(new String(StubServers.body(ex), StandardCharsets.UTF_8));
            StringBuilder md5s = new StringBuilder();
            synchronized (NetCheckOpsServer.class) {
                for (String text : FILES.values()) {
                    md5s.append(md5s.length() > 0 ? "," : "").append(StubServers.hex("MD5", text));
                }
            }
            answer(ex, knownGame(form) && md5s.toString().equals(form.get("md5")) ? new JsonObject() : null);
        });
        StubServers.route("ops.upload.example", "/files/", ex -> {
            String text;
            synchronized (NetCheckOpsServer.class) {
                text = FILES.get(ex.getRequestURI().getPath().substring("/files/".length()));
            }
            StubServers.reply(ex, text == null ? 404 : 200, text == null ? "no such file" : text);
        });
        StubServers.route(SDK_DOMAIN, "/check", ex -> StubServers.reply(ex, 200, "ok"));
    }

    private static boolean knownGame(Map<String, String> fields) {
        return String.valueOf(gameId).equals(fields.get("gameId"));
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        return StubServers.form(ex.getRequestURI().getRawQuery());
    }

    /** code 0 with the data, or code 1 when the request names nothing it knows. */
    private static void answer(HttpExchange ex, com.google.gson.JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data == null ? 1 : 0);
        answer.addProperty("msg", data == null ? "unknown" : "");
        answer.add("data", data);
        StubServers.reply(ex, 200, answer.toString());
    }
}
