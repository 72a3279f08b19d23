/* Stand-in for the app's config server: serves the server list (AdLauncher.getBaseUrl()) and the OpenVPN configs on 127.0.0.1 from documents made for the tests and the start. */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> documents = new ConcurrentHashMap<>();
    /** Each request's path and query, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Port 0 picks a free port. */
    public ConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Only the path picks the document, so "/list?x=1" gets what serve("/list", ...)
            // stored.
            byte[] body = documents.get(exchange.getRequestURI().getPath());
            // Unknown paths get 404 with length -1, meaning no body, yet are still recorded in
            // requests.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public ConfigServer serve(String path, String text) {
        documents.put(path, text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The server list goes out as the app reads it: Base64 of the JSON text. */
    public ConfigServer serveList(String path, String json) {
        return serve(path, Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
