/*
 * Stand-in for the app's settings server: answers every GET with the settings file kept beside
 * it, read anew each time, so that editing the file changes what the app is told.
 * Run: java stubs/server/SettingsServer.java [port] (the port defaults to R.string.setting_url's).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SettingsServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/server/settings.json"));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("settings server on http://localhost:" + port + "/settings");
    }
}
