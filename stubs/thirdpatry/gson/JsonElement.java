// Stand-in for thirdpatry.gson.JsonElement (relocated gson): hands on to com.google.gson.JsonElement.
package thirdpatry.gson;

public class JsonElement {
    final com.google.gson.JsonElement g;

    JsonElement(com.google.gson.JsonElement g) {
        this.g = g;
    }

    static JsonElement wrap(com.google.gson.JsonElement g) {
        if (g == null) {
            return null;
        }
        // Only objects get a subclass; arrays, primitives and null stay plain JsonElement, unlike
        // gson.
        return g.isJsonObject() ? new JsonObject(g.getAsJsonObject()) : new JsonElement(g);
    }

    public boolean isJsonNull() { return g.isJsonNull(); }

    public boolean isJsonObject() { return g.isJsonObject(); }

    public boolean isJsonArray() { return g.isJsonArray(); }

    public boolean isJsonPrimitive() { return g.isJsonPrimitive(); }

    public JsonObject getAsJsonObject() {
        return this instanceof JsonObject ? (JsonObject) this : new JsonObject(g.getAsJsonObject());
    }

    public String getAsString() { return g.getAsString(); }

    public int getAsInt() { return g.getAsInt(); }

    public long getAsLong() { return g.getAsLong(); }

    public double getAsDouble() { return g.getAsDouble(); }

    public boolean getAsBoolean() { return g.getAsBoolean(); }

    @Override
    public String toString() { return g.toString(); }
}
