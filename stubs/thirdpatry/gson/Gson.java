// Stand-in for thirdpatry.gson.Gson (relocated gson): hands on to com.google.gson.Gson, reading thirdpatry's @SerializedName.
package thirdpatry.gson;

import java.lang.reflect.Type;

import thirdpatry.gson.annotations.SerializedName;

public final class Gson {
    final com.google.gson.Gson g;

    public Gson() {
        this(base());
    }

    Gson(com.google.gson.GsonBuilder builder) {
        g = builder.create();
    }

    static com.google.gson.GsonBuilder base() {
        return new com.google.gson.GsonBuilder().setFieldNamingStrategy(f -> {
            SerializedName n = f.getAnnotation(SerializedName.class);
            // Only value() is used, so alternate names are ignored when reading, unlike gson,
            // which accepts them.
            return n != null ? n.value() : f.getName();
        });
    }

    public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        try {
            return g.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return fromJson(json, (Type) classOfT);
    }

    public <T> T fromJson(JsonElement json, Type typeOfT) throws JsonSyntaxException {
        try {
            return g.fromJson(json.g, typeOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public String toJson(Object src) {
        return g.toJson(src);
    }

    public JsonElement toJsonTree(Object src) {
        return JsonElement.wrap(g.toJsonTree(src));
    }
}
