// Stand-in for the app's API server: login, sessions, the account and its students.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Tables: "users" ({phone, password}: an account that may log in by password), "students" (one
 * row per student: uid, student_code, uname, usex, login_phone, grade_id, type 1 = enrolled /
 * 2 = prospective, icon, is_perfect, show_repair_flag, school_term, sure_state, phone_for_refund,
 * school_manager_phone_list), "student_members" (the further students a student enrols:
 * id, student_code, member_name, member_code, member_mobile, member_grade), "grades".
 *
 * A phone is of type 1 when it has an enrolled student, 2 when it has only prospective ones and
 * 3 when it is new; logging in a new phone by SMS code creates its prospective student, whose
 * reply carries type 3 so the app asks for the profile (/user/clueReg). The SMS code is printed
 * on standard output (the stand-in for the text message) and can be read with
 * State.smsCode(phone); it logs in once.
 */
final class LoginHandlers implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.on("/login/sendSms", this::sendSms)
              .on("/login/getStuType", this::stuType)
              .on("/login/getUserList", this::userList)
              .on("/login/yzm", this::loginByCode)
              .on("/login/password", this::loginByPassword)
              .on("/login/authVerifyCode", this::authVerifyCode)
              .on("/login/changePassword", this::changePassword)
              .on("/login/signOut", this::signOut)
              .on("/login/token", this::switchStudent)
              .on("/user/clueReg", this::clueReg)
              .on("/user/info", this::info)
              .on("/user/getStudentMember", this::members)
              .on("/user/createStudentMember", r -> saveMember(r, false))
              .on("/user/editStudentMember", r -> saveMember(r, true));
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private Reply sendSms(Request r) {
        String phone = r.str("phone");
        if (!isPhone(phone)) {
            return Reply.fail("手机号格式不正确");
        }
        String code = r.state().sendSms(phone);
        System.out.println("[local server] SMS to " + phone + ": " + code);
        return Reply.ok();
    }

    private Reply stuType(Request r) {
        String phone = r.str("phone");
        if (!isPhone(phone)) {
            return Reply.fail("手机号格式不正确");
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", phoneType(r.state(), phone));
        return Reply.ok(o);
    }

    static int phoneType(State s, String phone) {
        List<JsonObject> mine = s.where("students", "login_phone", phone);
        if (mine.isEmpty()) {
            return 3;
        }
        for (JsonObject st : mine) {
            if (State.num(st, "type", 2) == 1) {
                return 1;
            }
        }
        return 2;
    }

    /** The students of a phone, for the picker (LoginSelectData: uid, uname, icon...). */
    private Reply userList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject st : r.state().where("students", "login_phone", r.str("phone"))) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"uid", "uname", "icon", "student_code", "grade_id"}) {
                o.add(f, st.get(f));
            }
            o.addProperty("grade_name", gradeName(r.state(), st));
            o.addProperty("type", State.num(st, "type", 2));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply loginByCode(Request r) {
        String phone = r.str("phone");
        if (!isPhone(phone)) {
            return Reply.fail("手机号格式不正确");
        }
        if (!r.state().smsMatches(phone, r.str("verify_code"))) {
            return Reply.fail("验证码错误");
        }
        Reply reply = loginAs(r, phone, true);
        r.state().useSms(phone);
        return reply;
    }

    private Reply loginByPassword(Request r) {
        String phone = r.str("phone");
        JsonObject user = r.state().find("users", "phone", phone);
        String password = r.str("password");
        if (user == null || password.isEmpty() || !password.equals(State.str(user, "password"))) {
            return Reply.fail("账号或密码错误");
        }
        return loginAs(r, phone, false);
    }

    /**
     * Picks the student named by "uid", or the phone's only student, or (SMS login of a new
     * phone) a new prospective one; opens its session. Reply: StudentData with the token.
     */
    private Reply loginAs(Request r, String phone, boolean mayCreate) {
        State s = r.state();
        List<JsonObject> mine = s.where("students", "login_phone", phone);
        String uid = r.str("uid");
        JsonObject student = null;
        boolean created = false;
        if (!uid.isEmpty()) {
            for (JsonObject st : mine) {
                if (uid.equals(State.str(st, "uid"))) {
                    student = st;
                }
            }
            if (student == null) {
                return Reply.fail("学员信息不存在");
            }
        } else if (mine.size() == 1) {
            student = mine.get(0);
        } else if (mine.isEmpty() && mayCreate) {
            student = newProspect(r, phone);
            created = true;
        } else if (mine.isEmpty()) {
            return Reply.fail("账号或密码错误");
        } else {
            return Reply.fail("请选择要登录的学员");
        }
        return Reply.ok(studentData(s, student, s.login(student), created));
    }

    private JsonObject newProspect(Request r, String phone) {
        State s = r.state();
        long code = 0;
        for (JsonObject st : s.table("students")) {
            String digits = State.str(st, "student_code").replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                code = Math.max(code, Long.parseLong(digits));
            }
        }
        JsonObject st = new JsonObject();
        st.addProperty("uid", String.valueOf(s.next("students", "uid")));
        st.addProperty("student_code", "S" + (code + 1));
        st.addProperty("uname", "");
        st.addProperty("usex", 2);
        st.addProperty("login_phone", phone);
        st.addProperty("grade_id", 0);
        st.addProperty("type", 2);
        st.addProperty("icon", r.server().url() + "/static/student.png");
        st.addProperty("is_perfect", 0);
        st.addProperty("show_repair_flag", 0);
        st.addProperty("school_term", "");
        st.addProperty("sure_state", 0);
        st.addProperty("phone_for_refund", phone);
        st.add("school_manager_phone_list", new JsonArray());
        s.table("students").add(st);
        return st;
    }

    /** StudentData as the app stores it after login. */
    private static JsonObject studentData(State s, JsonObject st, String token, boolean created) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"uid", "student_code", "uname", "usex", "login_phone", "grade_id", "icon", "phone_for_refund"}) {
            o.add(f, st.get(f));
        }
        o.addProperty("grade_name", gradeName(s, st));
        o.addProperty("type", created ? 3 : State.num(st, "type", 2));
        o.addProperty("token", token);
        return o;
    }

    static String gradeName(State s, JsonObject student) {
        JsonObject g = s.find("grades", "id", State.str(student, "grade_id"));
        return g == null ? "" : State.str(g, "name");
    }

    private Reply authVerifyCode(Request r) {
        String phone = r.str("phone");
        if (!r.state().smsMatches(phone, r.str("verify_code"))) {
            return Reply.fail("验证码错误");
        }
        return Reply.ok();
    }

    private Reply changePassword(Request r) {
        State s = r.state();
        String phone = r.str("phone");
        String password = r.str("new_password");
        if (!s.smsMatches(phone, r.str("verify_code"))) {
            return Reply.fail("验证码错误");
        }
        if (password.isEmpty()) {
            return Reply.fail("请输入新密码");
        }
        JsonObject user = s.find("users", "phone", phone);
        if (user == null) {
            if (s.where("students", "login_phone", phone).isEmpty()) {
                return Reply.fail("该手机号未注册");
            }
            user = new JsonObject();
            user.addProperty("phone", phone);
            s.table("users").add(user);
        }
        user.addProperty("password", password);
        s.useSms(phone);
        return Reply.ok();
    }

    private Reply signOut(Request r) {
        if (r.session() == null) {
            return Reply.tokenExpired();
        }
        r.state().logout(r.token());
        return Reply.ok();
    }

    /** Switches the session to another student of the same phone; a new token replaces the old. */
    private Reply switchStudent(Request r) {
        State s = r.state();
        JsonObject session = r.session();
        if (session == null) {
            return Reply.tokenExpired();
        }
        String phone = State.str(session, "phone");
        if (!phone.equals(r.str("phone"))) {
            return Reply.fail("手机号与当前登录账号不符");
        }
        JsonObject student = null;
        for (JsonObject st : s.where("students", "login_phone", phone)) {
            if (r.str("uid").equals(State.str(st, "uid"))) {
                student = st;
            }
        }
        if (student == null) {
            return Reply.fail("学员信息不存在");
        }
        s.logout(r.token());
        return Reply.ok(studentData(s, student, s.login(student), false));
    }

    /** The logged-in student, or the student of the given code when it shares the session's phone. */
    private static JsonObject ownStudent(Request r, JsonObject session, String code) {
        JsonObject st = r.state().find("students", "student_code", code.isEmpty() ? State.str(session, "student_code") : code);
        if (st == null || !State.str(st, "login_phone").equals(State.str(session, "phone"))) {
            return null;
        }
        return st;
    }

    /** Completes a new student's profile: name, gender (1 boy, 2 girl) and grade id; empty values are left as they are. */
    private Reply clueReg(Request r) {
        State s = r.state();
        JsonObject session = r.session();
        if (session == null) {
            return Reply.tokenExpired();
        }
        JsonObject st = ownStudent(r, session, r.str("student_code"));
        if (st == null) {
            return Reply.fail("学员信息不存在");
        }
        String grade = r.str("grade");
        if (!grade.isEmpty() && s.find("grades", "id", grade) == null) {
            return Reply.fail("年级不存在");
        }
        String name = r.str("name");
        if (!name.isEmpty()) {
            st.addProperty("uname", name);
        }
        String gender = r.str("gender");
        if (gender.equals("1")) {
            st.addProperty("usex", 1);
        } else if (gender.equals("2")) {
            st.addProperty("usex", 0);
        }
        if (!grade.isEmpty()) {
            st.addProperty("grade_id", Integer.parseInt(grade));
        }
        boolean perfect = !State.str(st, "uname").isEmpty() && State.num(st, "usex", 2) != 2
                && State.num(st, "grade_id", 0) > 0;
        st.addProperty("is_perfect", perfect ? 1 : 0);
        return Reply.ok();
    }

    /** OneselfData of the logged-in student. */
    private Reply info(Request r) {
        JsonObject session = r.session();
        if (session == null) {
            return Reply.tokenExpired();
        }
        JsonObject st = ownStudent(r, session, "");
        if (st == null) {
            return Reply.tokenExpired();
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"uid", "uname", "usex", "login_phone", "grade_id", "icon", "is_perfect",
                "show_repair_flag", "school_term", "sure_state", "school_manager_phone_list"}) {
            JsonElement v = st.get(f);
            if (v != null) {
                o.add(f, v);
            }
        }
        o.addProperty("grade_name", gradeName(r.state(), st));
        return Reply.ok(o);
    }

    /** The student first (student_member_flag 1), then the students they enrolled. */
    private Reply members(Request r) {
        JsonObject session = r.session();
        if (session == null) {
            return Reply.tokenExpired();
        }
        JsonObject st = ownStudent(r, session, r.studentCode());
        if (st == null) {
            return Reply.fail("学员信息不存在");
        }
        String code = State.str(st, "student_code");
        JsonArray out = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("id", 0);
        self.addProperty("student_code", code);
        self.addProperty("member_name", State.str(st, "uname"));
        self.addProperty("member_code", code);
        self.addProperty("member_mobile", State.str(st, "login_phone"));
        self.addProperty("member_grade", State.num(st, "grade_id", 0));
        self.addProperty("student_member_flag", 1);
        out.add(self);
        List<JsonObject> rows = new ArrayList<>(r.state().where("student_members", "student_code", code));
        for (JsonObject m : rows) {
            JsonObject o = m.deepCopy();
            o.addProperty("student_member_flag", 0);
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply saveMember(Request r, boolean edit) {
        State s = r.state();
        JsonObject session = r.session();
        if (session == null) {
            return Reply.tokenExpired();
        }
        JsonObject st = ownStudent(r, session, r.studentCode());
        if (st == null) {
            return Reply.fail("学员信息不存在");
        }
        String code = State.str(st, "student_code");
        String name = r.str("member_name");
        if (name.length() < 2 || name.length() > 20) {
            return Reply.fail("姓名不符合要求，请重新输入");
        }
        String grade = r.str("member_grade");
        if (s.find("grades", "id", grade) == null) {
            return Reply.fail("年级不存在");
        }
        JsonObject m;
        if (edit) {
            m = null;
            for (JsonObject row : s.where("student_members", "student_code", code)) {
                if (r.str("id").equals(State.str(row, "id"))) {
                    m = row;
                }
            }
            if (m == null) {
                return Reply.fail("学员信息不存在");
            }
        } else {
            m = new JsonObject();
            m.addProperty("student_code", code);
            m.addProperty("member_code", "");
            s.insert("student_members", m);
        }
        m.addProperty("member_name", name);
        m.addProperty("member_mobile", r.str("member_mobile"));
        m.addProperty("member_grade", Integer.parseInt(grade));
        JsonObject o = new JsonObject();
        o.add("id", m.get("id"));
        return Reply.ok(o);
    }
}
