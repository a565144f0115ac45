// Stand-in for the app's API server: the Home and Study tabs, campuses, open classes and the share poster.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables (seed.json): "banners" ({id, title, image_url, link_url, position 1 =
 * top pager / else second pager, sort}), "apollo" (value: {list1, list2, promise}: the menu grid),
 * "news" (HotDataBean: {id, title, keyword, information_type_id, information_type_name,
 * information_url}), "districts" ({id, name}), "schools" ({id, code, name, address, phone,
 * district_id, lat, lng}), "recorded" (open classes: OpenClassListData plus grade_id, subject_id,
 * recommend), "recorded_videos" ({id, recorded_id, video_name, url}), "exams" (StudyListDataBean
 * rows per student_code; examing_status 0 = to practise, 4 = awaiting marking, 2 = reported),
 * "error_questions" ({student_code, question_num}), "coach_plans" (FudaoBean plus student_code;
 * has_looked 0 = new), "share_poster" (value: {img, link}). "/order/count" counts the student's pending, not yet expired "orders" (CourseOrderHandlers'
 * table).
 */
final class HomeHandlers implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.on("/banner/getBannerListV2", this::bannerList)
              .on("/banner/apollo", r -> Reply.ok(r.state().value("apollo")))
              .on("/banner/getNewsList", this::newsList)
              .on("/order/count", this::orderCount)
              .on("/school/getDistrictList", r -> Reply.ok(State.array(r.state().table("districts"))))
              .on("/school/getList", this::schoolList)
              .on("/school/getSchoolList", this::schoolList)
              .on("/school/getCampusList", this::schoolList)
              .on("/recorded/getList", this::recordedList)
              .on("/recorded/details", this::recordedDetails)
              .on("/recorded/video/getList", this::recordedVideos)
              .on("/recorded/recordedAddPv", this::recordedAddPv)
              .on("/examing/getExamCount", this::examCount)
              .on("/examing/getExamList", this::examList)
              .on("/error/getQusetionNum", this::errorNum)
              .on("/coach/tipsNum", this::coachTips)
              .on("/coach/getCoachPlanList", this::coachPlans)
              .on("/coach/updateCoachStatus", this::coachLooked)
              .on("/recommend/getQrCodeDetailV2V8", r -> Reply.ok(r.state().value("share_poster")));
    }

    /** One page of a list, in the {page, count, list} shape the app's paged beans read. */
    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonObject o = new JsonObject();
        int from = Math.max(0, (page - 1) * size);
        o.addProperty("page", page);
        o.addProperty("count", rows.size());
        o.add("list", State.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return o;
    }

    private Reply bannerList(Request r) {
        List<JsonObject> rows = new ArrayList<>(r.state().table("banners"));
        rows.sort((a, b) -> Long.compare(State.num(a, "sort", 0), State.num(b, "sort", 0)));
        return Reply.ok(page(rows, r.integer("page", 1), r.integer("page_size", 20)));
    }

    private Reply newsList(Request r) {
        return Reply.ok(page(r.state().table("news"), r.integer("page", 1), r.integer("page_size", 10)));
    }

    /** {num}: the student's orders still waiting for payment. */
    private Reply orderCount(Request r) {
        String code = r.studentCode();
        if (code.isEmpty()) {
            return Reply.fail("学员信息有误");
        }
        long now = System.currentTimeMillis() / 1000;
        int num = 0;
        for (JsonObject o : r.state().where("orders", "student_code", code)) {
            if (State.num(o, "order_type", 0) == 1 && State.num(o, "order_end_time", Long.MAX_VALUE) > now) {
                num++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", num);
        return Reply.ok(data);
    }

    /**
     * Campuses of the district (all when district_id is empty), nearest first when the caller
     * sends its position (lng, lat), each with its distance as text.
     */
    private Reply schoolList(Request r) {
        String district = r.str("district_id");
        double lng = parse(r.str("lng"));
        double lat = parse(r.str("lat"));
        boolean located = !Double.isNaN(lng) && !Double.isNaN(lat);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : r.state().table("schools")) {
            if (!district.isEmpty() && !district.equals("0") && !district.equals(State.str(s, "district_id"))) {
                continue;
            }
            JsonObject o = s.deepCopy();
            if (located) {
                double km = distanceKm(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
                o.addProperty("distance", km);
                o.addProperty("diff_distance_desc", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            } else {
                o.addProperty("diff_distance_desc", "");
            }
            out.add(o);
        }
        if (located) {
            out.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        }
        return Reply.ok(State.array(out));
    }

    private static double parse(String s) {
        try {
            return s.isEmpty() ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Open classes by grade and subject (0 = any), one page ("page", "pageSize"). */
    private Reply recordedList(Request r) {
        int grade = r.integer("gradeId", 0);
        int subject = r.integer("subjectId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.state().table("recorded")) {
            if ((grade == 0 || State.num(c, "grade_id", 0) == grade) && (subject == 0 || State.num(c, "subject_id", 0) == subject)) {
                rows.add(c);
            }
        }
        return Reply.ok(page(rows, r.integer("page", 1), r.integer("pageSize", 10)));
    }

    private Reply recordedDetails(Request r) {
        JsonObject c = r.state().find("recorded", "id", r.str("id"));
        return c == null ? Reply.fail("课程不存在") : Reply.ok(c);
    }

    private Reply recordedVideos(Request r) {
        JsonObject o = new JsonObject();
        o.add("list", State.array(r.state().where("recorded_videos", "recorded_id", r.str("recordedId"))));
        return Reply.ok(o);
    }

    /** Adds num views to the open class. */
    private Reply recordedAddPv(Request r) {
        JsonObject c = r.state().find("recorded", "id", r.str("recorded_id"));
        if (c == null) {
            return Reply.fail("课程不存在");
        }
        c.addProperty("pv", State.num(c, "pv", 0) + r.integer("num", 1));
        return Reply.ok();
    }

    /** The student's exams of a status; status 1 is every exam. */
    private List<JsonObject> exams(Request r) {
        String status = r.str("examing_status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : r.state().where("exams", "student_code", r.studentCode())) {
            if (status.isEmpty() || status.equals("1") || status.equals(State.str(e, "examing_status"))) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** [{num}]: how many exams the student has of the status. */
    private Reply examCount(Request r) {
        if (r.studentCode().isEmpty()) {
            return Reply.fail("学员信息有误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("num", String.valueOf(exams(r).size()));
        JsonArray a = new JsonArray();
        a.add(o);
        return Reply.ok(a);
    }

    private Reply examList(Request r) {
        if (r.studentCode().isEmpty()) {
            return Reply.fail("学员信息有误");
        }
        return Reply.ok(State.array(exams(r)));
    }

    private Reply errorNum(Request r) {
        JsonObject row = r.state().find("error_questions", "student_code", r.studentCode());
        JsonObject o = new JsonObject();
        o.addProperty("question_num", row == null ? 0 : State.num(row, "question_num", 0));
        return Reply.ok(o);
    }

    /** {num}: coaching plans the student has not opened yet. */
    private Reply coachTips(Request r) {
        int num = 0;
        for (JsonObject p : r.state().where("coach_plans", "student_code", r.studentCode())) {
            if (State.num(p, "has_looked", 0) == 0) {
                num++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("num", num);
        return Reply.ok(o);
    }

    private Reply coachPlans(Request r) {
        return Reply.ok(State.array(r.state().where("coach_plans", "student_code", r.studentCode())));
    }

    /** Marks the plan as opened. */
    private Reply coachLooked(Request r) {
        JsonObject p = r.state().find("coach_plans", "id", r.str("id"));
        if (p == null) {
            return Reply.fail("辅导方案不存在");
        }
        p.addProperty("has_looked", 1);
        return Reply.ok();
    }
}
