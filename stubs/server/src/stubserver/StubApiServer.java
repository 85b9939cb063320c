// Part of the replacement for the operator's API server: the HTTP server, its routes and the reply envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1 only. Every answer is HTTP 200, application/json with a Content-Length:
 * {"status":200,"message":"Success","result":{payload..., "code":"0","description":"Success"}} or
 * {"status":400|401|500,"message":...,"result":{"code":<int>,"description":...}}. Only the
 * profile photos under /imagedata/ are served as images.
 *
 * Run: java -cp <classes>:<gson-2.8.9.jar> stubserver.StubApiServer [port [seed.json]]
 */
public final class StubApiServer {
    /** An endpoint: the payload to put in the result, or an ApiException. */
    interface Handler {
        JsonObject handle(Request r);
    }

    private static final class Route {
        final Set<String> verbs;
        final Handler handler;

        Route(Set<String> verbs, Handler handler) {
            this.verbs = verbs;
            this.handler = handler;
        }
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    private StubApiServer(String seedPath) {
        store = new Store(seedPath);
        new AuthEndpoints(store).addRoutes(this);
        new AccountEndpoints(store).addRoutes(this);
        new SelfCareEndpoints(store).addRoutes(this);
        new OverviewEndpoints(store).addRoutes(this);
        new RewardsEndpoints(store, seedPath).addRoutes(this);
        new ToolsEndpoints(store).addRoutes(this);
        new ServicesEndpoints(store).addRoutes(this);
        new PackagesEndpoints(store, seedPath).addRoutes(this);
        new TestEndpoints(store).addRoutes(this);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the state of the seed file. */
    public static StubApiServer start(int port, String seedPath) {
        StubApiServer s = new StubApiServer(seedPath);
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StubApiServer s = start(port, seed);
        System.out.println("API server on http://127.0.0.1:" + s.port() + " with seed " + seed);
    }

    /** Adds a path (matched without regard to case) for the space-separated verbs. */
    void route(String verbs, String path, Handler handler) {
        routes.put(path.toLowerCase(), new Route(new HashSet<>(Arrays.asList(verbs.split(" "))), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject envelope;
        try {
            Request r = Request.read(exchange);
            synchronized (store) {
                byte[] image = "GET".equals(r.method) ? store.images.get(r.path) : null;
                if (image != null) {
                    log(exchange, "image");
                    reply(exchange, r.path.endsWith(".pdf") ? "application/pdf" : "image/png", image);
                    return;
                }
                Route route = routes.get(r.path);
                if (route == null) {
                    throw new ApiException(ApiException.UNKNOWN_ENDPOINT, "Unknown endpoint " + r.rawPath);
                }
                if (!route.verbs.contains(r.method)) {
                    throw new ApiException(ApiException.METHOD_NOT_ALLOWED, r.method + " is not allowed on " + r.rawPath);
                }
                envelope = success(route.handler.handle(r));
            }
        } catch (ApiException e) {
            envelope = error(e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope = error(new ApiException(ApiException.INTERNAL, "Internal error: " + e));
        }
        log(exchange, envelope.get("status") + " " + envelope.getAsJsonObject("result").get("code"));
        reply(exchange, "application/json", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject success(JsonObject payload) {
        JsonObject result = new JsonObject();
        result.addProperty("code", "0");
        result.addProperty("description", "Success");
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
            if (!result.has(e.getKey())) {
                result.add(e.getKey(), e.getValue());
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 200);
        envelope.addProperty("message", "Success");
        envelope.add("result", result);
        return envelope;
    }

    private static JsonObject error(ApiException e) {
        JsonObject result = new JsonObject();
        result.addProperty("code", e.code);
        result.addProperty("description", e.getMessage());
        if (e.extra != null) {
            e.extra.entrySet().forEach(m -> result.add(m.getKey(), m.getValue()));
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", e.status);
        envelope.addProperty("message", e.getMessage());
        envelope.add("result", result);
        return envelope;
    }

    private static void reply(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(HttpExchange exchange, String outcome) {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + outcome);
    }
}
