// Stand-in for the app's API server: the English listening and speaking endpoints (/listening/*) and the exercise audio files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Tables (seed.json):
 * "listening_types" {period, question_type, question_type_name}, in the order the type screen shows
 * them; "listening_items" {listening_id, period, question_type (0 mock, 1 choice, 2 answering,
 * 3 retell, 4 read aloud, 5 read and answer), difficulty (1 basic, 2 advanced), title,
 * total_audio_size, unique, content (the item's data as its get endpoint returns it)};
 * "listening_base" {period, question_type, data}: the instructions and their audio, per type;
 * "listening_results" {listening_stu_id, student_code, listening_id, score, star, create_time,
 * answers}: one row per submitted exercise.
 * Audio: /listening/audio/{name}.mp3 is a short silent MP3 made on request (any name).
 * Uploads: /listening/getStsToken names this server as the OSS endpoint (path-style, bucket
 * "listening-answers"); the recordings PUT there are kept in memory and served back by GET.
 * Choice answers (a mock's too) are marked against each topic's "answer"; the other answers score
 * when their recording was uploaded here, or when they carry a text.
 */
final class ListeningHandlers implements Endpoints {

    static final String BUCKET = "listening-answers";
    /** Uploaded recordings, by object key. */
    private final java.util.Map<String, byte[]> objects = new java.util.HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/listening/getStudentNoPracticeNum", this::practiceNum)
              .on("/listening/getListeningList", this::listeningList)
              .on("/listening/getBaseAudio", this::baseAudio)
              .on("/listening/getChoiceList", r -> content(r, 1, null))
              .on("/listening/getAnswering", r -> content(r, 2, null))
              .on("/listening/getRecordRetell", r -> content(r, 3, null))
              .on("/listening/getReadArticle", r -> content(r, 4, null))
              .on("/listening/getReadAnswering", r -> content(r, 5, null))
              .on("/listening/getFirstMock", r -> content(r, 0, "1"))
              .on("/listening/getHighMock", r -> content(r, 0, "2"))
              .on("/listening/submitChoiceAnswer", r -> submit(r, "choice_answer_list"))
              .on("/listening/submitAnsweringAnswer", r -> submit(r, "answering_answer_list"))
              .on("/listening/submitRecordRetellAnswer", r -> submit(r, "record_retell_answer"))
              .on("/listening/submitReadArticleAnswer", r -> submit(r, "read_article_answer"))
              .on("/listening/submitReadAnsweringAnswer", r -> submit(r, "read_answering_answer"))
              .on("/listening/submitFirstMockAnswer", r -> submit(r, null))
              .on("/listening/submitHighMockAnswer", r -> submit(r, null))
              .on("/listening/getHistoricalAchievement", this::history)
              .on("/listening/getStsToken", this::stsToken)
              .on("/" + BUCKET + "/*", this::object)
              .on("/listening/audio/*", r -> Reply.bytes(200, "audio/mpeg", silentMp3()));
    }

    private static List<JsonObject> items(Request r) {
        return r.state().table("listening_items");
    }

    /** The student's results for the item, oldest first. */
    private static List<JsonObject> results(Request r, String studentCode, String listeningId) {
        List<JsonObject> out = r.state().where("listening_results", "student_code", studentCode);
        out.removeIf(row -> !listeningId.equals(State.str(row, "listening_id")));
        return out;
    }

    private Reply practiceNum(Request r) {
        String code = r.studentCode();
        String period = r.str("period");
        if (code.isEmpty()) {
            return Reply.fail("请选择学员");
        }
        JsonArray types = new JsonArray();
        int notPractised = 0;
        for (JsonObject t : r.state().where("listening_types", "period", period)) {
            String type = State.str(t, "question_type");
            int total = 0;
            int done = 0;
            for (JsonObject item : items(r)) {
                if (period.equals(State.str(item, "period")) && type.equals(State.str(item, "question_type"))) {
                    total++;
                    if (!results(r, code, State.str(item, "listening_id")).isEmpty()) {
                        done++;
                    }
                }
            }
            notPractised += total - done;
            JsonObject o = new JsonObject();
            o.addProperty("question_type", Integer.parseInt(type));
            o.addProperty("question_type_name", State.str(t, "question_type_name"));
            o.addProperty("practice_num", done);
            o.addProperty("total_num", total);
            types.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_no_practice_num", notPractised);
        data.add("listening_question_type", types);
        return Reply.ok(data);
    }

    private Reply listeningList(Request r) {
        String code = r.studentCode();
        JsonArray out = new JsonArray();
        for (JsonObject item : items(r)) {
            if (!r.str("period").equals(State.str(item, "period"))
                    || !r.str("question_type").equals(State.str(item, "question_type"))
                    || !r.str("difficulty").equals(State.str(item, "difficulty"))) {
                continue;
            }
            String id = State.str(item, "listening_id");
            JsonObject o = new JsonObject();
            o.addProperty("listening_id", Integer.parseInt(id));
            o.addProperty("title", State.str(item, "title"));
            o.addProperty("total_audio_size", State.str(item, "total_audio_size"));
            o.addProperty("unique", State.str(item, "unique"));
            List<JsonObject> done = results(r, code, id);
            o.addProperty("practice_status", done.isEmpty() ? 0 : 1);
            if (!done.isEmpty()) {
                JsonObject last = done.get(done.size() - 1);
                o.addProperty("listening_stu_id", State.str(last, "listening_stu_id"));
                o.addProperty("score", State.str(last, "score"));
                o.addProperty("star", State.str(last, "star"));
                o.addProperty("create_time", State.str(last, "create_time"));
            }
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply baseAudio(Request r) {
        for (JsonObject b : r.state().where("listening_base", "period", r.str("period"))) {
            if (r.str("question_type").equals(State.str(b, "question_type"))) {
                return Reply.ok(b.get("data"));
            }
        }
        return Reply.fail("暂无该题型的说明音频");
    }

    /** The item's content, when the id names an item of this type (and, for mocks, this period). */
    private Reply content(Request r, int type, String period) {
        JsonObject item = r.state().find("listening_items", "listening_id", r.str("listening_id"));
        if (item == null || State.num(item, "question_type", -1) != type
                || period != null && !period.equals(State.str(item, "period"))) {
            return Reply.fail("试题不存在");
        }
        JsonObject data = item.getAsJsonObject("content").deepCopy();
        data.addProperty("listening_id", State.num(item, "listening_id", 0));
        return Reply.ok(data);
    }

    private Reply submit(Request r, String answersField) {
        JsonElement body = r.json();
        if (body == null || !body.isJsonObject()) {
            return Reply.fail("提交内容有误");
        }
        JsonObject o = body.getAsJsonObject();
        String code = State.str(o, "student_code");
        JsonObject item = r.state().find("listening_items", "listening_id", State.str(o, "listening_id"));
        if (item == null || code.isEmpty()) {
            return Reply.fail("试题不存在");
        }
        double score;
        double full;
        if ("choice_answer_list".equals(answersField)) {
            double[] marked = markChoices(item, o.get(answersField));
            score = marked[0];
            full = marked[1];
        } else {
            // a mock's choices are marked like the choice type's; the rest is counted
            JsonObject rest = o.deepCopy();
            JsonElement chosen = rest.remove("choice_answer_list");
            double[] marked = chosen == null ? new double[2] : markChoices(item, chosen);
            int[] counted = countAnswers(rest);
            score = marked[0] + counted[0];
            full = Math.max(1, marked[1] + counted[1]);
        }
        JsonObject row = new JsonObject();
        row.addProperty("listening_stu_id", String.valueOf(r.state().next("listening_results", "listening_stu_id")));
        row.addProperty("student_code", code);
        row.addProperty("listening_id", State.str(item, "listening_id"));
        row.addProperty("score", trim(score));
        row.addProperty("star", String.valueOf(Math.max(1, (int) Math.round(score / full * 5))));
        row.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        row.add("answers", o);
        r.state().table("listening_results").add(row);
        JsonObject data = new JsonObject();
        data.addProperty("listening_stu_id", State.str(row, "listening_stu_id"));
        data.addProperty("score", State.str(row, "score"));
        return Reply.app(Reply.OK, "提交成功", data);
    }

    /** Each right option is worth 1.5 points (the papers' rule); returns {score, full marks}. */
    private static double[] markChoices(JsonObject item, JsonElement answers) {
        JsonObject content = item.getAsJsonObject("content");
        JsonArray choices = content.getAsJsonArray("choice_list");
        double score = 0;
        int topics = 0;
        Set<String> right = new LinkedHashSet<>();
        for (JsonElement c : choices) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topic")) {
                JsonObject topic = t.getAsJsonObject();
                topics++;
                right.add(State.str(topic, "choice_id") + ":" + State.str(topic, "idx") + ":" + State.str(topic, "answer"));
            }
        }
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement a : answers.getAsJsonArray()) {
                JsonObject ans = a.getAsJsonObject();
                if (right.remove(State.str(ans, "choice_id") + ":" + State.str(ans, "idx") + ":" + State.str(ans, "answer"))) {
                    score += 1.5;
                }
            }
        }
        return new double[] {score, topics * 1.5};
    }

    /** Counts the answers in the body that carry an uploaded recording or a text; returns {answered, asked}. */
    private int[] countAnswers(JsonElement e) {
        int[] n = new int[2];
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                int[] m = countAnswers(x);
                n[0] += m[0];
                n[1] += m[1];
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : o.keySet()) {
                if (k.equals("answer_audio_url")) {
                    n[1]++;
                    if (uploaded(State.str(o, k))) {
                        n[0]++;
                    }
                } else if (k.matches("answer\\d*") && o.get(k).isJsonPrimitive()) {
                    n[1]++;
                    if (!State.str(o, k).trim().isEmpty()) {
                        n[0]++;
                    }
                } else if (o.get(k).isJsonArray() || o.get(k).isJsonObject()) {
                    int[] m = countAnswers(o.get(k));
                    n[0] += m[0];
                    n[1] += m[1];
                }
            }
        }
        return n;
    }

    /** Every result of the same student and exercise as the given one, newest first; highest_score 1 marks the best. */
    private Reply history(Request r) {
        JsonObject one = r.state().find("listening_results", "listening_stu_id", r.str("listening_stu_id"));
        if (one == null) {
            return Reply.fail("暂无成绩");
        }
        JsonObject item = r.state().find("listening_items", "listening_id", State.str(one, "listening_id"));
        JsonArray out = new JsonArray();
        List<JsonObject> all = results(r, State.str(one, "student_code"), State.str(one, "listening_id"));
        double best = 0;
        for (JsonObject d : all) {
            best = Math.max(best, Double.parseDouble(State.str(d, "score")));
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject d = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("listening_stu_id", State.str(d, "listening_stu_id"));
            o.addProperty("listening_id", State.num(d, "listening_id", 0));
            o.addProperty("title", State.str(item, "title"));
            o.addProperty("score", State.str(d, "score"));
            o.addProperty("star", State.str(d, "star"));
            o.addProperty("create_time", State.str(d, "create_time"));
            o.addProperty("practice_status", 1);
            o.addProperty("highest_score", Double.parseDouble(State.str(d, "score")) == best ? 1 : 0);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** Whether the recording's address names an object stored here ("https://{bucket}.{host}/{key}"). */
    private boolean uploaded(String url) {
        int host = url.indexOf("://");
        int slash = host < 0 ? -1 : url.indexOf('/', host + 3);
        return url.startsWith("https://" + BUCKET + ".") && slash > 0 && objects.containsKey(url.substring(slash + 1));
    }

    /**
     * Every key, secret and token here is the fixed text "local", and the endpoint is this
     * server's own address. Alibaba Cloud STS, by contrast, issues temporary credentials that
     * expire, and OSS then checks requests signed with them.
     */
    private Reply stsToken(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("access_key_id", "local");
        o.addProperty("access_key_secret", "local");
        o.addProperty("security_token", "local");
        o.addProperty("expiration", "2099-12-31T00:00:00Z");
        o.addProperty("bucket", BUCKET);
        o.addProperty("region", "oss-cn-beijing");
        o.addProperty("path", "gsstuone/listening/answer/");
        o.addProperty("request_id", String.valueOf(System.nanoTime()));
        o.addProperty("endpoint", r.server().url());
        return Reply.ok(o);
    }

    /** PUT stores the recording, GET returns it. */
    private Reply object(Request r) {
        String key = r.path.substring(r.path.indexOf("/" + BUCKET + "/") + BUCKET.length() + 2);
        if ("PUT".equals(r.method)) {
            objects.put(key, r.body);
            return Reply.bytes(200, "application/xml", new byte[0]);
        }
        byte[] data = objects.get(key);
        // A stored object is always served as audio/mpeg, whatever was uploaded. OSS instead
        // returns the Content-Type saved with the object.
        return data == null ? Reply.notFound(r.path) : Reply.bytes(200, "audio/mpeg", data);
    }

    private static String trim(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** One second of silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono). */
    static byte[] silentMp3() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        for (int i = 0; i < 38; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }
}
