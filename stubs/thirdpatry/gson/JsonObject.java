// Stand-in for thirdpatry.gson.JsonObject (relocated gson): hands on to com.google.gson.JsonObject.
package thirdpatry.gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {
    JsonObject(com.google.gson.JsonObject g) {
        super(g);
    }

    public JsonObject() {
        this(new com.google.gson.JsonObject());
    }

    private com.google.gson.JsonObject obj() { return (com.google.gson.JsonObject) g; }

    public boolean has(String key) { return obj().has(key); }

    public JsonElement get(String key) { return wrap(obj().get(key)); }

    public JsonObject getAsJsonObject(String key) { return (JsonObject) wrap(obj().getAsJsonObject(key)); }

    public void addProperty(String key, String value) { obj().addProperty(key, value); }

    public void addProperty(String key, Number value) { obj().addProperty(key, value); }

    public void addProperty(String key, Boolean value) { obj().addProperty(key, value); }

    /**
     * Returns a copy, so changes do not reach the object, unlike gson's live view.
     */
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        Map<String, JsonElement> m = new LinkedHashMap<>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : obj().entrySet()) {
            m.put(e.getKey(), wrap(e.getValue()));
        }
        return m.entrySet();
    }
}
