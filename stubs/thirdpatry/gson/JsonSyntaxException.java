// Stand-in for thirdpatry.gson.JsonSyntaxException (relocated gson).
package thirdpatry.gson;

public class JsonSyntaxException extends JsonParseException {
    public JsonSyntaxException(Throwable cause) { super(cause); }
}
