// Part of the replacement for the operator's API server: one incoming request, read once.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Path and query names are matched without regard to case. Query values are percent-decoded
 * only: the client does not encode them, so a '+' in an e-mail stays a '+'.
 */
final class Request {
    final String method;
    final String path;
    final String rawPath;
    final JsonObject body;
    private final Map<String, String> query;
    private final Headers headers;

    private Request(String method, String rawPath, Map<String, String> query, Headers headers, JsonObject body) {
        this.method = method;
        this.rawPath = rawPath;
        this.path = normalizePath(rawPath);
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    static Request read(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject body = new JsonObject();
        if (!text.isEmpty()) {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new ApiException(ApiException.BAD_REQUEST, "The request body is not JSON");
            }
            if (!parsed.isJsonObject()) {
                throw new ApiException(ApiException.BAD_REQUEST, "The request body is not a JSON object");
            }
            body = parsed.getAsJsonObject();
        }
        return new Request(exchange.getRequestMethod().toUpperCase(), rawPath, query, exchange.getRequestHeaders(), body);
    }

    String query(String name) {
        return query.get(name.toLowerCase());
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /** A body member as text (numbers and booleans too), matched exactly first, then ignoring case. */
    String field(String name) {
        JsonElement e = element(name);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    JsonElement element(String name) {
        JsonElement e = body.get(name);
        if (e == null) {
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    e = entry.getValue();
                    break;
                }
            }
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The queue transport signs every request; Retrofit never does. */
    boolean fromQueue() {
        return header("X-Signature") != null || header("X-Device-Time") != null;
    }

    private static String normalizePath(String rawPath) {
        String p = rawPath == null ? "/" : rawPath.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return percentDecode(p).toLowerCase();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = percentDecode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase();
            String value = eq < 0 ? "" : percentDecode(pair.substring(eq + 1));
            if (!result.containsKey(name)) {
                result.put(name, value);
            }
        }
        return result;
    }

    private static String percentDecode(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length
                    && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
                out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
