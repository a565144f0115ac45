// Stand-in for the app's and the live SDK's servers: their data, in memory, seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The seed is one JSON object in stubs/server/seed.json. It is read from the file path, not the
 * classpath (the build copies no resources from stubs/): the system property "gsstuone.seed"
 * names another file, else the path is taken relative to the working directory, which is the
 * project folder for Maven's tests and for the start command. Each top-level array is a table of
 * rows (users, students, grades, adverts...); any other top-level value is a setting read with
 * value(). The text "${server}" anywhere in the seed becomes the server's own address, so image
 * and download links point back at it.
 *
 * Handlers run one at a time (LocalServer holds this object's lock around each), so nothing here
 * needs its own locking.
 */
public final class State {

    public static final String SEED_PROPERTY = "gsstuone.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonElement> values = new LinkedHashMap<>();
    /** token -> {phone, uid, student_code} */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    State(String seedText, String serverUrl) {
        JsonObject seed = JsonParser.parseString(seedText.replace("${server}", serverUrl)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            } else {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    static String readSeed(String path) throws IOException {
        if (path == null) {
            path = System.getProperty(SEED_PROPERTY, DEFAULT_SEED);
        }
        Path p = Paths.get(path);
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    // ---- tables ----

    /** The rows of a table, live: add, remove or change them in place. An unknown name gives a new empty table. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A top-level seed value that is not a table, or null. */
    public JsonElement value(String name) {
        return values.get(name);
    }

    /** The first row whose field, written as text, equals value; or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field, written as text, equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** One more than the largest numeric value of the field in the table (1 for an empty table). */
    public long next(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            max = Math.max(max, num(row, field, 0));
        }
        return max + 1;
    }

    /** Adds the row, giving it the next "id" when it has none; returns it. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", next(table, "id"));
        }
        table(table).add(row);
        return row;
    }

    // ---- logins ----

    /** Opens a session for the student row and returns its new token. */
    public String login(JsonObject student) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = new JsonObject();
        s.addProperty("phone", str(student, "login_phone"));
        s.addProperty("uid", str(student, "uid"));
        s.addProperty("student_code", str(student, "student_code"));
        sessions.put(token, s);
        return token;
    }

    /** The session of the token, or null when the token is unknown or was signed out. */
    public JsonObject session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    // ---- SMS codes ----

    /** Makes a new 6-digit code for the phone, replacing any earlier one, and returns it. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public boolean smsMatches(String phone, String code) {
        String sent = smsCodes.get(phone);
        return sent != null && !code.isEmpty() && sent.equals(code);
    }

    /** A used code logs in once only. */
    public void useSms(String phone) {
        smsCodes.remove(phone);
    }

    // ---- row helpers ----

    /** The field as text ("" when absent or null). */
    public static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** The field as a number, or def when absent or not a number. */
    public static long num(JsonObject row, String field, long def) {
        try {
            return Long.parseLong(str(row, field));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The rows as a JSON array (the same objects, not copies). */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}
