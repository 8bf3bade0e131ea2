package io.daltavan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the handlers read it: host (without port), method, decoded path, the query and
 * form parameters, headers and body. The app's quirks are absorbed here: "?&a=1" (an empty first
 * pair), a key sent twice with an empty first value (the last non-empty value wins), POSTs whose
 * data is all in the query string.
 */
final class Req {
    final String method;
    final String host;
    final String path;
    final byte[] body;
    private final HttpExchange exchange;
    private final Map<String, List<String>> params = new LinkedHashMap<>();

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.toLowerCase().replaceFirst(":\\d+$", "");
        path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        addPairs(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            addPairs(text());
        }
    }

    private void addPairs(String raw) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The last non-empty value of a query or form parameter; "" if only empty ones; null if absent. */
    String param(String name) {
        List<String> values = params.get(name);
        if (values == null) {
            return null;
        }
        for (int i = values.size() - 1; i >= 0; i--) {
            if (!values.get(i).isEmpty()) {
                return values.get(i).trim();
            }
        }
        return "";
    }

    /** The parameter, or "" when absent. */
    String str(String name) {
        String value = param(name);
        return value == null ? "" : value;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The ms-auth token, from the query or a header. */
    String auth() {
        String value = param("ms-auth");
        if (value == null || value.isEmpty()) {
            value = header("ms-auth");
        }
        return value == null ? "" : value.trim();
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when the body is not one. */
    JsonObject jsonBody() {
        try {
            JsonElement element = Json.GSON.fromJson(text(), JsonElement.class);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
