// Stand-in for the app's and the live SDK's HTTP servers: the table of endpoint paths and their handlers.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Paths are registered without the host's prefix ("/login/sendSms", "/room/login"). A request
 * path is matched on its longest registered tail, so "/gsvipStu/index/login/sendSms" and
 * "/login/sendSms" both reach "/login/sendSms", whatever prefix the configured host carries. Where
 * two servers use the same path for different replies and the app gives them one host, the
 * handler tells them apart by what the requests carry (e.g. "/live/getResources": roomId for the
 * live SDK, liveId for the older one).
 * A path ending in "/*" takes every path under it ("/static/*" serves "/static/a/b.png"); an
 * exact path wins over it, and a longer one over a shorter ("/static/playback/*" over
 * "/static/*"). The method is not part of the key: the app sends some endpoints by GET and
 * others by POST.
 */
public final class Routes {

    /** One endpoint. It runs while the server holds the state's lock, one request at a time. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    public Routes on(String path, Handler handler) {
        String key = normalize(path);
        if (handlers.containsKey(key)) {
            throw new IllegalStateException("two handlers for " + key);
        }
        handlers.put(key, handler);
        return this;
    }

    /** The handler for the longest registered tail of the path (exact, else under a "/*" path), or null. */
    Handler find(String path) {
        String full = normalize(path);
        for (boolean under : new boolean[]{false, true}) {
            String p = full;
            while (true) {
                Handler h = under ? under(p) : handlers.get(p);
                if (h != null) {
                    return h;
                }
                int next = p.indexOf('/', 1);
                if (next < 0) {
                    break;
                }
                p = p.substring(next);
            }
        }
        return null;
    }

    private Handler under(String p) {
        String best = null;
        for (String k : handlers.keySet()) {
            if (k.endsWith("/*") && p.startsWith(k.substring(0, k.length() - 1)) && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        return best == null ? null : handlers.get(best);
    }

    /** Drops the query, doubled slashes and a trailing slash: "//a/b/" becomes "/a/b". */
    static String normalize(String path) {
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        path = ("/" + path).replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
