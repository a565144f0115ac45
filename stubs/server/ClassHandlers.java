// Stand-in for the app's API server: the Classes tab, entering a live lesson and its attendance report.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Table "lessons" (seed.json): ClassListData rows per student_code (lesson_id,
 * lesson_type, teacher_name, course_name_new, online_state_new 0 not started / 1 live / 2 playback
 * being made / 3 ended, lesson_js_id) with "day" (days from today, so the lists hold today's
 * lessons whatever the date), "start"/"end" ("HH:mm") and "live" ({appId, liveId, roomId}) for a
 * lesson held in a live room, "lectures" (LookJyData rows of a lesson_js_id) and "videos"
 * ({video_name, video_url}: the lesson's recordings). Table "attendance": one row per report of a
 * student entering a live lesson (/thirdparty/addstudenttoclassstatus, on App.url's host);
 * "course_evaluations": one row per rating of a lesson; "pdf_jobs": a handout being made into a
 * PDF for a student (/lesson/getPdfStatusCode), ready from the second poll of /lesson/getOssPdfUrl
 * on and then served under /lesson/pdf/.
 */
final class ClassHandlers implements Endpoints {

    private static final long EXPIRE_SECONDS = 24 * 3600;

    @Override
    public void register(Routes routes) {
        routes.on("/lesson/listV4", this::lessonList)
              .on("/lesson/hasLesson/v2", this::lessonDays)
              .on("/lesson/listV3", this::dayLessons)
              .on("/lesson/getVideoPlaybackV3", this::liveParams)
              .on("/thirdparty/addstudenttoclassstatus", this::attendance)
              .on("/lesson/getFileListV2V1", this::lectures)
              .on("/lesson/recordingList", this::recordings)
              .on("/evaluation/course/add", this::evaluateLesson)
              .on("/lesson/getPdfStatusCode", this::pdfJob)
              .on("/lesson/getOssPdfUrl", this::pdfUrl)
              .on("/lesson/pdf/*", this::pdfFile);
    }

    /** The lesson row as the app reads it: its date and times written out. */
    private static JsonObject lesson(JsonObject row) {
        JsonObject o = row.deepCopy();
        String date = date(row).toString();
        o.addProperty("course_start_time", date + " " + State.str(row, "start"));
        o.addProperty("classStartTime", date + " " + State.str(row, "start"));
        o.remove("live");
        return o;
    }

    private static LocalDate date(JsonObject row) {
        return LocalDate.now().plusDays(State.num(row, "day", 0));
    }

    private static LocalDate parseDate(String s) {
        try {
            return s.isEmpty() ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * The student's lessons dated from start_time (when sent) to end_time, latest first, one page
     * (page_num from 1, page_size) in {page_num, page_size, total, list}. A refusal carries an
     * empty page too: the list screen reads data.total whatever the code.
     */
    private Reply lessonList(Request r) {
        int pageNum = r.integer("page_num", 1);
        int pageSize = r.integer("page_size", 10);
        JsonObject page = new JsonObject();
        page.addProperty("page_num", pageNum);
        page.addProperty("page_size", pageSize);
        String code = r.studentCode();
        if (code.isEmpty() || r.state().find("students", "student_code", code) == null) {
            page.addProperty("total", 0);
            page.add("list", new JsonArray());
            return Reply.app(Reply.FAILED, "学员信息有误", page);
        }
        LocalDate from = parseDate(r.str("start_time"));
        LocalDate to = parseDate(r.str("end_time"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : r.state().where("lessons", "student_code", code)) {
            LocalDate d = date(l);
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                rows.add(l);
            }
        }
        rows.sort((a, b) -> {
            int c = Long.compare(State.num(b, "day", 0), State.num(a, "day", 0));
            return c != 0 ? c : State.str(b, "start").compareTo(State.str(a, "start"));
        });
        int fromIndex = Math.min(Math.max(0, (pageNum - 1) * pageSize), rows.size());
        int toIndex = Math.min(fromIndex + pageSize, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject l : rows.subList(fromIndex, toIndex)) {
            list.add(lesson(l));
        }
        page.addProperty("total", rows.size());
        page.add("list", list);
        return Reply.ok(page);
    }

    /** The student's lessons dated from start_time to end_time (either may be left out). */
    private static List<JsonObject> lessonsBetween(Request r) {
        LocalDate from = parseDate(r.str("start_time"));
        LocalDate to = parseDate(r.str("end_time"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : r.state().where("lessons", "student_code", r.studentCode())) {
            LocalDate d = date(l);
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                rows.add(l);
            }
        }
        rows.sort((a, b) -> {
            int c = Long.compare(State.num(a, "day", 0), State.num(b, "day", 0));
            return c != 0 ? c : State.str(a, "start").compareTo(State.str(b, "start"));
        });
        return rows;
    }

    /** The calendar's dots: each date ("yyyy-MM-dd") in the range on which the student has a lesson. */
    private Reply lessonDays(Request r) {
        if (r.state().find("students", "student_code", r.studentCode()) == null) {
            return Reply.fail("学员信息有误");
        }
        JsonArray days = new JsonArray();
        for (JsonObject l : lessonsBetween(r)) {
            String d = date(l).toString();
            if (!days.contains(new com.google.gson.JsonPrimitive(d))) {
                days.add(d);
            }
        }
        return Reply.ok(days);
    }

    /** The lessons of the range (one day on the calendar screen), earliest first; none says so. */
    private Reply dayLessons(Request r) {
        if (r.state().find("students", "student_code", r.studentCode()) == null) {
            return Reply.fail("学员信息有误");
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : lessonsBetween(r)) {
            list.add(lesson(l));
        }
        return list.size() == 0 ? Reply.app(Reply.OK, "当天暂无课程", list) : Reply.ok(list);
    }

    /**
     * The live room's entry parameters for the student's lesson: the room from the lesson's
     * "live", the student as the user, a fresh request id, random and expiry, and a sign over
     * them. A lesson without a live room answers an empty array.
     */
    private Reply liveParams(Request r) {
        JsonObject student = r.state().find("students", "student_code", r.studentCode());
        if (student == null) {
            return Reply.fail("学员信息有误");
        }
        JsonObject lesson = null;
        for (JsonObject l : r.state().where("lessons", "student_code", r.studentCode())) {
            if (State.str(l, "lesson_id").equals(r.str("lesson_id"))) {
                lesson = l;
            }
        }
        if (lesson == null) {
            return Reply.fail("课程不存在");
        }
        if (!lesson.has("live") || !lesson.get("live").isJsonObject()) {
            return Reply.ok();
        }
        JsonObject live = lesson.getAsJsonObject("live");
        long expire = System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;
        String random = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        JsonObject d = new JsonObject();
        d.addProperty("appId", State.str(live, "appId"));
        d.addProperty("liveId", State.str(live, "liveId"));
        d.addProperty("roomId", State.str(live, "roomId"));
        d.addProperty("userFlag", State.str(student, "student_code"));
        d.addProperty("userName", State.str(student, "uname"));
        d.addProperty("role", "student");
        d.addProperty("userGroup", "all");
        d.addProperty("isApp", "1");
        d.addProperty("expire", String.valueOf(expire));
        d.addProperty("tokenExpire", String.valueOf(expire));
        d.addProperty("requestId", UUID.randomUUID().toString());
        d.addProperty("random", random);
        d.addProperty("sign", Integer.toHexString((State.str(live, "appId") + "@" + State.str(live, "liveId") + "@"
                + State.str(student, "student_code") + "@" + expire + "@" + random).hashCode()));
        return Reply.ok(d);
    }

    /** Records that the student entered the lesson (segment_id) live. */
    private Reply attendance(Request r) {
        String code = r.studentCode();
        boolean known = false;
        for (JsonObject l : r.state().where("lessons", "student_code", code)) {
            known |= State.str(l, "lesson_id").equals(r.str("segment_id"));
        }
        if (!known) {
            return Reply.fail("课程不存在");
        }
        JsonObject row = new JsonObject();
        for (String f : new String[] {"segment_id", "course_type", "student_code", "login_type", "teacher_name", "student_name"}) {
            row.addProperty(f, r.str(f));
        }
        r.state().insert("attendance", row);
        return Reply.ok();
    }

    /** The student's lesson of the id, or null. */
    private static JsonObject lessonOf(Request r, String field, String value) {
        for (JsonObject l : r.state().where("lessons", "student_code", r.studentCode())) {
            if (State.str(l, field).equals(value)) {
                return l;
            }
        }
        return null;
    }

    /** The handouts of the student's lesson (lesson_js_id); a lesson without any answers an empty list. */
    private Reply lectures(Request r) {
        JsonObject l = lessonOf(r, "lesson_js_id", r.str("lesson_js_id"));
        if (l == null) {
            return Reply.fail("课程不存在");
        }
        return Reply.ok(l.has("lectures") ? l.get("lectures") : new JsonArray());
    }

    /** The recordings of the student's lesson. */
    private Reply recordings(Request r) {
        JsonObject l = lessonOf(r, "lesson_id", r.str("lesson_id"));
        if (l == null) {
            return Reply.fail("课程不存在");
        }
        return Reply.ok(l.has("videos") ? l.get("videos") : new JsonArray());
    }

    /** A rating (earnestly, clear_easy, summary: 1 to 5) of the student's lesson, once per lesson. */
    private Reply evaluateLesson(Request r) {
        if (lessonOf(r, "lesson_id", r.str("lesson_id")) == null) {
            return Reply.fail("课程不存在");
        }
        for (String score : new String[] {"earnestly", "clear_easy", "summary"}) {
            int v = r.integer(score, 0);
            if (v < 1 || v > 5) {
                return Reply.fail("请完成评分");
            }
        }
        for (JsonObject e : r.state().where("course_evaluations", "student_code", r.studentCode())) {
            if (State.str(e, "lesson_id").equals(r.str("lesson_id"))) {
                return Reply.fail("您已评价过该课程");
            }
        }
        JsonObject row = new JsonObject();
        for (String f : new String[] {"student_code", "lesson_id", "lesson_type", "teacher_id", "earnestly", "clear_easy", "summary", "content"}) {
            row.addProperty(f, r.str(f));
        }
        r.state().insert("course_evaluations", row);
        return Reply.ok();
    }

    /** The handout of the id in any lesson, or null. */
    private static JsonObject lecture(Request r, String lectureId) {
        for (JsonObject l : r.state().table("lessons")) {
            if (l.has("lectures")) {
                for (com.google.gson.JsonElement e : l.getAsJsonArray("lectures")) {
                    if (State.str(e.getAsJsonObject(), "lecture_id").equals(lectureId)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Starts making the handout (file_id) into a PDF for the student named: {status 0, code, md5}. */
    private Reply pdfJob(Request r) {
        JsonObject lecture = lecture(r, r.str("file_id"));
        if (lecture == null || !State.str(lecture, "lecture_type").equals(r.str("type"))) {
            return Reply.fail("讲义不存在");
        }
        JsonObject job = new JsonObject();
        job.addProperty("code", "P" + r.state().next("pdf_jobs", "id"));
        job.addProperty("md5", Integer.toHexString((r.str("file_id") + "@" + r.str("student_name") + "@" + System.nanoTime()).hashCode()));
        job.addProperty("file_id", r.str("file_id"));
        job.addProperty("student_name", r.str("student_name"));
        job.addProperty("polls", 0);
        r.state().insert("pdf_jobs", job);
        JsonObject d = new JsonObject();
        d.addProperty("status", 0);
        d.addProperty("code", State.str(job, "code"));
        d.addProperty("md5", State.str(job, "md5"));
        return Reply.ok(d);
    }

    /** The job's state: 0 while being made (the first poll), then 1 with the PDF's address. */
    private Reply pdfUrl(Request r) {
        JsonObject job = r.state().find("pdf_jobs", "code", r.str("code"));
        if (job == null || !State.str(job, "md5").equals(r.str("md5_key"))) {
            return Reply.fail("文件不存在");
        }
        long polls = State.num(job, "polls", 0) + 1;
        job.addProperty("polls", polls);
        JsonObject d = new JsonObject();
        d.addProperty("status", polls < 2 ? 0 : 1);
        if (polls >= 2) {
            d.addProperty("pdf_url", r.server().url() + "/lesson/pdf/" + State.str(job, "code") + ".pdf");
        }
        return Reply.ok(d);
    }

    /** A made PDF: one page naming the handout and the student. */
    private Reply pdfFile(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".pdf", "");
        JsonObject job = r.state().find("pdf_jobs", "code", name);
        if (job == null || State.num(job, "polls", 0) < 2) {
            return Reply.notFound(r.path);
        }
        String text = "Lecture " + State.str(job, "file_id") + " " + State.str(job, "code");
        String stream = "BT /F1 18 Tf 40 760 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return Reply.bytes(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
