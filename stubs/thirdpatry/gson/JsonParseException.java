// Stand-in for thirdpatry.gson.JsonParseException (relocated gson).
package thirdpatry.gson;

public class JsonParseException extends RuntimeException {
    public JsonParseException(String msg) { super(msg); }

    public JsonParseException(Throwable cause) { super(cause); }
}
