// Stand-in for thirdpatry.gson.JsonParser (relocated gson): hands on to com.google.gson.JsonParser.
package thirdpatry.gson;

public final class JsonParser {
    public static JsonElement parseString(String json) throws JsonSyntaxException {
        try {
            return JsonElement.wrap(com.google.gson.JsonParser.parseString(json));
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
