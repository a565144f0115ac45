// Stand-in for the app's API server: the endpoints of the app's start (adverts, version check, grades).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tables: "adverts" (kind "open" for the launch screen, "insert" for the home pop-up; status 1 =
 * on; shown between start_time and end_time; click_num and ignore_num count the taps),
 * "app_versions" (one row per release and platform type), "grades" ({id, name}).
 */
final class StartHandlers implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.on("/advert/getOpenScreen", r -> advert(r, "open"))
              .on("/advert/getInsertScreen", r -> advert(r, "insert"))
              .on("/advert/countClickNum", r -> count(r, "click_num"))
              .on("/advert/countIgnoreNum", r -> count(r, "ignore_num"))
              .on("/user/appVersion", this::appVersion)
              .on("/user/gradeList", this::gradeList);
    }

    /** The first advert of the kind that is on now (OpenScreen: id, name, link_url, pad_img, phone_img); data null when none. */
    private Reply advert(Request r, String kind) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonObject a : r.state().where("adverts", "kind", kind)) {
            String from = State.str(a, "start_time");
            String to = State.str(a, "end_time");
            if (State.num(a, "status", 0) == 1
                    && (from.isEmpty() || from.compareTo(now) <= 0)
                    && (to.isEmpty() || to.compareTo(now) >= 0)) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "name", "link_url", "pad_img", "phone_img"}) {
                    o.addProperty(f, State.str(a, f));
                }
                return Reply.ok(o);
            }
        }
        return Reply.ok(null);
    }

    private Reply count(Request r, String field) {
        JsonObject a = r.state().find("adverts", "id", r.str("id"));
        if (a == null) {
            return Reply.fail("广告不存在");
        }
        a.addProperty(field, State.num(a, field, 0) + 1);
        return Reply.ok();
    }

    /**
     * The newest release for the platform ("type=android"); HomeUpData's fields. With no release
     * data is an empty array, which the app reads as "no update".
     */
    private Reply appVersion(Request r) {
        String type = r.str("type");
        JsonObject newest = null;
        for (JsonObject v : r.state().where("app_versions", "type", type)) {
            if (newest == null || compareVersions(State.str(v, "app_version"), State.str(newest, "app_version")) > 0) {
                newest = v;
            }
        }
        return newest == null ? Reply.ok(new JsonArray()) : Reply.ok(newest);
    }

    /** Grades in id order ({id, name}). */
    private Reply gradeList(Request r) {
        List<JsonObject> grades = new ArrayList<>(r.state().table("grades"));
        grades.sort((a, b) -> Long.compare(State.num(a, "id", 0), State.num(b, "id", 0)));
        return Reply.ok(State.array(grades));
    }

    /** "1.10.0" is newer than "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try {
            return i < p.length ? Integer.parseInt(p[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
