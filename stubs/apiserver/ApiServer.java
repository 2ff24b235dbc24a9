// Stand-in for the app's API server: serves get_home_content and get_tv_program from a data folder
// (home.json, programs.json) to callers with the right api_secret_key, and any other file of that
// folder by name. Listens on 127.0.0.1 only.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ApiServer {
    private ApiServer() {
    }

    public static HttpServer start(final File dataDir, final String apiKey, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (name.equals("get_home_content") || name.equals("get_tv_program")) {
                if (!apiKey.equals(queryParameter(exchange, "api_secret_key"))) {
                    send(exchange, 403, "{\"status\":\"error\",\"message\":\"invalid api_secret_key\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                name = name.equals("get_home_content") ? "home.json" : "programs.json";
            }
            File file = new File(dataDir, name);
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, ("not found: " + name).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static String queryParameter(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
