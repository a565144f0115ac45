// Stand-in for thirdpatry.gson.JsonDeserializationContext (relocated gson).
package thirdpatry.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {
    <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
