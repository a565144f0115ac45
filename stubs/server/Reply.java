// Stand-in for the app's and the live SDK's HTTP servers: the reply shapes their callers parse.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * The app's API answers {code, message, data} with code 0 for success and 1001 for an expired
 * login (HttpConnectionUtils then sends the user back to the login screen). The live SDK's API
 * answers BaseResponse {code, success, message, data}; methods marked @OriginalConvert take the
 * body as it is (json()).
 */
public final class Reply {

    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int TOKEN_EXPIRED = 1001;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** App API success; data is any object gson can write (JsonElement, Map, List, bean...). */
    public static Reply ok(Object data) {
        return app(OK, "success", data);
    }

    /** App API success with nothing to return (data is an empty array, as the app's server sends). */
    public static Reply ok() {
        return app(OK, "success", new JsonArray());
    }

    /** App API refusal with its own code and the message the app shows. */
    public static Reply fail(int code, String message) {
        return app(code, message, new JsonArray());
    }

    public static Reply fail(String message) {
        return fail(FAILED, message);
    }

    public static Reply tokenExpired() {
        return fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
    }

    public static Reply app(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", tree(data));
        return json(o);
    }

    /** Live SDK success: BaseResponse with code "0" and success true. */
    public static Reply sdkOk(Object data) {
        return sdk("0", true, "success", data);
    }

    /** Live SDK refusal: success false; the SDK raises "message(code)". */
    public static Reply sdkFail(String code, String message) {
        return sdk(code, false, message, null);
    }

    public static Reply sdk(String code, boolean success, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("data", tree(data));
        return json(o);
    }

    /** Any JSON body as it is. */
    public static Reply json(Object body) {
        return bytes(200, "application/json; charset=utf-8", GSON.toJson(tree(body)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return bytes(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    public static Reply notFound(String path) {
        return text(404, "no endpoint for " + path);
    }

    static JsonElement tree(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return GSON.toJsonTree(data);
    }
}
