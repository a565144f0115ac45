// Stand-in for the app's and the live SDK's HTTP servers: one parsed request.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters come from the query string, a form body (application/x-www-form-urlencoded) and
 * the top level of a JSON object body, in that order of precedence for param(). The app sends
 * its query strings unencoded, so a value that does not decode is kept as sent.
 */
public final class Request {

    public final String method;
    /** The path as requested, prefix included. */
    public final String path;
    public final byte[] body;
    private final Headers headers;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final JsonElement json;
    private final LocalServer server;

    Request(LocalServer server, String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.query = parseForm(rawQuery);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement parsed = null;
        Map<String, String> formBody = new LinkedHashMap<>();
        if (type.contains("json") || (type.isEmpty() && (text.startsWith("{") || text.startsWith("[")))) {
            try {
                parsed = text.isEmpty() ? null : JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                parsed = null;
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            formBody = parseForm(text);
        }
        this.json = parsed;
        this.form = formBody;
    }

    public LocalServer server() {
        return server;
    }

    public State state() {
        return server.state();
    }

    /** A header, matched without regard to case ("token", "HTTP_TOKEN", "student_code"...). */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The named parameter from the query, the form body or a JSON object body; null if absent. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        if (json != null && json.isJsonObject()) {
            JsonElement v = json.getAsJsonObject().get(name);
            if (v != null && !v.isJsonNull()) {
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        }
        return null;
    }

    /** The parameter, or "" when absent. */
    public String str(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    /** The parameter as a number, or the default when absent or not a number. */
    public int integer(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The body as JSON (object or array), or null when it is not JSON. */
    public JsonElement json() {
        return json;
    }

    /** The login token: the app's "token"/"HTTP_TOKEN" header, else the SDK's "token" parameter. */
    public String token() {
        String t = header("token");
        if (t == null || t.isEmpty()) {
            t = header("HTTP_TOKEN");
        }
        if (t == null || t.isEmpty()) {
            t = param("token");
        }
        return t == null ? "" : t.trim();
    }

    /** The session the token names ({phone, uid, student_code}), or null when logged out or expired. */
    public JsonObject session() {
        return server.state().session(token());
    }

    /** The student code from the "student_code" parameter, else the header. */
    public String studentCode() {
        String code = str("student_code");
        if (code.isEmpty()) {
            String h = header("student_code");
            code = h == null ? "" : h.trim();
        }
        return code;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }
}
