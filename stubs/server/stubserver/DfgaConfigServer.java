/*
 * Stand-in: the upload-config server of the dfga SDK (config.upload.example: /config for the client
 * log, /logconfig for the monitor log). It answers the task's upload strategy from its own settings.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class DfgaConfigServer {

    /** Its settings: the strategy (interval in seconds, piece size in units of 5). */
    public static volatile int clientInterval;
    public static volatile int clientPieceSize;
    public static volatile int monitorInterval;
    public static volatile int monitorPieceSize;

    static {
        reset();
    }

    private DfgaConfigServer() {
    }

    /** Back to its own settings: both logs every 120 s in pieces of 4 x 5 events. */
    public static void reset() {
        clientInterval = 120;
        clientPieceSize = 4;
        monitorInterval = 120;
        monitorPieceSize = 4;
    }

    static void register() {
        StubServers.route("config.upload.example", "/config", e -> answer(e, clientInterval, clientPieceSize));
        StubServers.route("config.upload.example", "/logconfig", e -> answer(e, monitorInterval, monitorPieceSize));
    }

    private static void answer(HttpExchange exchange, int interval, int pieceSize) throws IOException {
        Map<String, String> query = StubServers.form(exchange.getRequestURI().getRawQuery());
        if (!query.containsKey("tid") || !query.containsKey("aid")) {
            StubServers.reply(exchange, 400, "tid and aid required");
            return;
        }
        StubServers.reply(exchange, 200, "{\"result\":0,\"data\":{\"tid\":" + Integer.parseInt(query.get("tid"))
                + ",\"aid\":\"" + Integer.parseInt(query.get("aid")) + "\",\"interval\":" + interval
                + ",\"pieceSize\":" + pieceSize + "}}");
    }
}
