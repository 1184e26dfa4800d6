/*
 * Stand-in: the ops server of the dfga SDK (ops.upload.example/serverips). It answers the host-to-IP
 * list of the hosts file the test JVM is given (stubs/hosts).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class DfgaOpsServer {

    private DfgaOpsServer() {
    }

    static void register() {
        StubServers.route("ops.upload.example", "/serverips", DfgaOpsServer::serverIps);
    }

    private static void serverIps(HttpExchange exchange) throws IOException {
        JsonArray data = new JsonArray();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")), StandardCharsets.UTF_8)) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("host", parts[i]);
                entry.addProperty("ip", parts[0]);
                data.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "");
        answer.add("data", data);
        StubServers.reply(exchange, 200, answer.toString());
    }
}
