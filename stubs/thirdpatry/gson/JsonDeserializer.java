// Stand-in for thirdpatry.gson.JsonDeserializer (relocated gson).
package thirdpatry.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException;
}
