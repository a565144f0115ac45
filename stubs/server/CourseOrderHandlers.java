// Stand-in for the app's API server: the course catalogue, bookings, orders and payment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tables (seed.json):
 * "subjects" ({id, subject_name, grade_ids: [..]}: the subject tabs of a grade),
 * "courses" (one row per course, the fields the app's SelectClassListData reads, plus grade_ids,
 * teacher_phone and recommend), "course_defaults" ({course_type, name, price, tag, url}: what the
 * list shows for a course type with no course), "orders" (one row
 * per order: {order_id, student_code, course_id, order_type 1 = pending / 2 = paid / 3 = expired,
 * order_time, order_end_time (seconds), now_sign_price, ...}) and "subscribes" (bookings made).
 * Balances and coupons are the Me tab's tables: "accounts" (the Me tab's StuAccountData; an order's
 * balance A is surplus_amount_a, B is surplus_amount_b, C is all_residual_money, written as
 * "0.00" text; paying with them lowers them) and "coupons" (usage_status 1 = unused, 2 = used;
 * full_amount is the least order price the coupon applies to).
 *
 * A pending order whose order_end_time has passed is expired from then on. An order generated for
 * a course is listed at once with its state; paying covers it with the chosen balances (the
 * amount taken from each is stored on the order) or hands back the Alipay / WeChat parameters, in
 * which case the order stays pending until a payment arrives. A signed order (contract_lock_status
 * 4) names its contract PDF (qiyuesuo_contract), served by MeHandlers.
 */
final class CourseOrderHandlers implements Endpoints {

    static final int ORDER_PENDING = 1;
    static final int ORDER_PAID = 2;
    static final int ORDER_EXPIRED = 3;
    /** How long a generated order waits for payment, in seconds. */
    static final long PAY_WINDOW = 30 * 60;

    @Override
    public void register(Routes routes) {
        routes.on("/course/v3/subject", this::subjectsOfGrade)
              .on("/course/subject", this::subjects)
              .on("/course/v3/list", this::courseList)
              .on("/course/list", this::courseList)
              .on("/course/detail", this::courseDetail)
              .on("/subscribe/subscribe", this::subscribe)
              .on("/order/getCheckPayCourse", this::checkPayCourse)
              .on("/order/generateOrderV2V3", this::generateOrder)
              .on("/order/listV3V1", this::orderList)
              .on("/order/deleteOrder", this::deleteOrder)
              .on("/order/detail", this::orderDetail)
              .on("/order/getCouponList", this::couponList)
              .on("/order/onlineSign", this::onlineSign)
              .on("/sign/getSignContractResult", this::signContractResult)
              .on("/pay/pay", this::pay);
    }

    // ---- catalogue ----

    private Reply subjectsOfGrade(Request r) {
        String grade = r.str("grade_id");
        JsonArray out = new JsonArray();
        for (JsonObject s : r.state().table("subjects")) {
            if (grade.isEmpty() || grade.equals("0") || contains(s.getAsJsonArray("grade_ids"), grade)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", State.num(s, "id", 0));
                o.addProperty("subject_name", State.str(s, "subject_name"));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** Every subject, led by the "全部" entry the booking form drops. */
    private Reply subjects(Request r) {
        JsonArray out = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("subject_name", "全部");
        out.add(all);
        for (JsonObject s : r.state().table("subjects")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", State.num(s, "id", 0));
            o.addProperty("subject_name", State.str(s, "subject_name"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply courseList(Request r) {
        State s = r.state();
        String grade = r.str("grade_id");
        String subject = r.str("subject_id");
        String courseType = r.str("course_type");
        boolean recommend = r.str("recommend").equals("1");
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("page_size", 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : s.table("courses")) {
            if (!grade.isEmpty() && !grade.equals("0") && !contains(c.getAsJsonArray("grade_ids"), grade)) {
                continue;
            }
            if (!subject.isEmpty() && !subject.equals("-1") && !subject.equals("0") && !subject.equals(State.str(c, "subject_id"))) {
                continue;
            }
            if (!courseType.isEmpty() && !courseType.equals(State.str(c, "course_type"))) {
                continue;
            }
            if (recommend && State.num(c, "recommend", 0) != 1) {
                continue;
            }
            hits.add(c);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            list.add(course(hits.get(i)));
        }
        JsonArray defaults = new JsonArray();
        for (String type : new String[]{"1", "2"}) {
            JsonObject d = s.find("course_defaults", "course_type", type);
            if (d != null) {
                defaults.add(d);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", hits.size());
        o.add("list", list);
        o.add("default_list", defaults);
        return Reply.ok(o);
    }

    private Reply courseDetail(Request r) {
        JsonObject c = r.state().find("courses", "id", r.str("id"));
        if (c == null) {
            return Reply.fail("课程不存在");
        }
        return Reply.ok(course(c));
    }

    /** A course as the app reads it (SelectClassListData), without the server's own fields. */
    static JsonObject course(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("grade_ids");
        o.remove("teacher_phone");
        o.remove("recommend");
        return o;
    }

    private Reply subscribe(Request r) {
        State s = r.state();
        String phone = r.str("phone");
        JsonObject session = r.session();
        if (session == null) {
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail("手机号格式不正确");
            }
            String code = r.str("code");
            if (!s.smsMatches(phone, code)) {
                return Reply.fail("验证码错误");
            }
            s.useSms(phone);
        }
        if (r.str("dept_code").isEmpty()) {
            return Reply.fail("请选择校区");
        }
        if (r.str("grade_id").isEmpty() || r.str("grade_id").equals("0")) {
            return Reply.fail("请选择年级");
        }
        JsonObject row = new JsonObject();
        for (String f : new String[]{"phone", "student_name", "class_code", "class_type", "course_type",
                "course_code", "course_name", "dept_code", "grade_id", "subject_id"}) {
            row.addProperty(f, r.str(f));
        }
        s.insert("subscribes", row);
        return Reply.ok();
    }

    // ---- orders ----

    private Reply checkPayCourse(Request r) {
        State s = r.state();
        JsonObject student = s.find("students", "student_code", r.studentCode());
        if (student == null) {
            return Reply.fail("学生信息不存在");
        }
        JsonObject c = s.find("courses", "id", r.str("id"));
        if (c == null) {
            return Reply.fail("课程不存在");
        }
        JsonObject o = new JsonObject();
        o.add("course_detail", course(c));
        o.addProperty("teacher_phone", State.str(c, "teacher_phone"));
        boolean started = started(c);
        boolean full = State.num(c, "surplus_quota", 0) <= 0;
        o.addProperty("jump_class", started);
        o.addProperty("jump_class_price", State.str(c, "course_price"));
        o.addProperty("if_pay", !full);
        if (full) {
            o.addProperty("msg", "该班级已满班，请更换其他课程");
        } else if (started) {
            o.addProperty("msg", "该课程已开课，插班购买将从下一课次开始上课");
        } else {
            o.addProperty("msg", "请确认课程信息无误后购买");
        }
        return Reply.ok(o);
    }

    private Reply generateOrder(Request r) {
        State s = r.state();
        String code = r.studentCode();
        JsonObject student = s.find("students", "student_code", code);
        if (student == null) {
            return Reply.fail("学生信息不存在");
        }
        JsonObject c = s.find("courses", "id", r.str("id"));
        if (c == null) {
            return Reply.fail("课程不存在");
        }
        JsonObject out = new JsonObject();
        out.addProperty("class_type", State.num(c, "class_type", 2));
        out.addProperty("teacher_phone", State.str(c, "teacher_phone"));
        for (JsonObject order : s.where("orders", "student_code", code)) {
            if (!State.str(order, "course_id").equals(State.str(c, "id"))) {
                continue;
            }
            int state = orderType(order);
            if (state == ORDER_PENDING) {
                out.addProperty("result_type", 3);
                out.addProperty("nbiz_id", State.num(order, "order_id", 0));
                out.addProperty("msg", "您有待支付订单");
                return Reply.ok(out);
            }
            if (state == ORDER_PAID) {
                // already bought: renewing goes through the teachers
                JsonArray teachers = new JsonArray();
                JsonObject t = new JsonObject();
                t.addProperty("teacherName", "课程顾问");
                t.addProperty("teacherPhone", State.str(c, "teacher_phone"));
                teachers.add(t);
                out.addProperty("result_type", 4);
                out.add("teacher_list", teachers);
                out.addProperty("msg", "您已购买该课程，续费请联系老师");
                return Reply.ok(out);
            }
        }
        if (State.num(c, "surplus_quota", 0) <= 0) {
            out.addProperty("result_type", 1);
            out.addProperty("msg", "该班级已满班");
            return Reply.ok(out);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject order = new JsonObject();
        long id = Math.max(s.next("orders", "order_id"), 20260001);
        order.addProperty("order_id", id);
        order.addProperty("student_code", code);
        order.addProperty("course_id", State.num(c, "id", 0));
        order.addProperty("class_type", State.num(c, "class_type", 2));
        order.addProperty("order_type", ORDER_PENDING);
        order.addProperty("order_time", now);
        order.addProperty("order_generate_time", now);
        order.addProperty("order_end_time", now + PAY_WINDOW);
        float price = (float) c.get("course_price").getAsDouble();
        order.addProperty("sign_price", price);
        order.addProperty("now_sign_price", price);
        order.addProperty("signed_price", 0);
        order.addProperty("class_times", State.num(c, "segment_count", 1));
        order.addProperty("order_online_status", State.num(c, "teaching_type", 1) == 2 ? 1 : 0);
        order.addProperty("qys_switch", 1);
        order.addProperty("qys_front_switch", 0);
        order.addProperty("contract_lock_status", 0);
        order.addProperty("type", 1);
        order.addProperty("category", 0);
        order.addProperty("is_app_create", true);
        order.add("coupon_detail_list", new JsonArray());
        s.table("orders").add(order);
        // one seat is held for the order
        c.addProperty("surplus_quota", State.num(c, "surplus_quota", 0) - 1);
        out.addProperty("result_type", 2);
        out.addProperty("nbiz_id", id);
        out.addProperty("msg", "");
        return Reply.ok(out);
    }

    /** The order's state now: a pending order past its end time is expired. */
    static int orderType(JsonObject order) {
        int t = (int) State.num(order, "order_type", ORDER_PENDING);
        if (t == ORDER_PENDING && State.num(order, "order_end_time", Long.MAX_VALUE) < System.currentTimeMillis() / 1000) {
            order.addProperty("order_type", ORDER_EXPIRED);
            return ORDER_EXPIRED;
        }
        return t;
    }

    private Reply orderList(Request r) {
        State s = r.state();
        String code = r.studentCode();
        if (s.find("students", "student_code", code) == null) {
            return Reply.fail("学生信息不存在");
        }
        int type = r.integer("type", 0);
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("page_size", 10));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : s.where("orders", "student_code", code)) {
            if (type == 0 || orderType(order) == type) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> Long.compare(State.num(b, "order_time", 0), State.num(a, "order_time", 0)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            JsonObject order = mine.get(i);
            JsonObject c = s.find("courses", "id", State.str(order, "course_id"));
            JsonObject o = new JsonObject();
            o.addProperty("order_id", State.num(order, "order_id", 0));
            o.addProperty("order_type", orderType(order));
            o.addProperty("class_type", State.num(order, "class_type", 2));
            o.addProperty("order_time", State.num(order, "order_time", 0));
            o.addProperty("order_end_time", State.num(order, "order_end_time", 0));
            o.addProperty("order_price", order.get("now_sign_price").getAsDouble());
            o.addProperty("lesson_type_name", c == null ? "" : State.str(c, "course_name"));
            o.addProperty("subject_name", c == null ? "" : State.str(c, "subject_name"));
            o.addProperty("lesson_online_status", State.num(order, "order_online_status", 0));
            o.addProperty("lesson_type", c == null ? 0 : State.num(c, "course_type", 0));
            o.addProperty("contract_lock_status", State.num(order, "contract_lock_status", 0));
            o.addProperty("qys_switch", State.num(order, "qys_switch", 0));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply deleteOrder(Request r) {
        State s = r.state();
        JsonObject order = ownOrder(r);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        if (orderType(order) == ORDER_PAID) {
            return Reply.fail("已支付的订单不能删除");
        }
        s.table("orders").remove(order);
        if (orderType(order) == ORDER_PENDING) {
            JsonObject c = s.find("courses", "id", State.str(order, "course_id"));
            if (c != null) {
                c.addProperty("surplus_quota", State.num(c, "surplus_quota", 0) + 1);
            }
        }
        return Reply.ok();
    }

    /** The order named by order_id, when it belongs to the student named in the request. */
    private static JsonObject ownOrder(Request r) {
        JsonObject order = r.state().find("orders", "order_id", r.str("order_id"));
        if (order == null || !State.str(order, "student_code").equals(r.studentCode())) {
            return null;
        }
        return order;
    }

    private Reply orderDetail(Request r) {
        State s = r.state();
        JsonObject order = ownOrder(r);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject c = s.find("courses", "id", State.str(order, "course_id"));
        JsonObject account = account(s, State.str(order, "student_code"));
        JsonObject o = order.deepCopy();
        o.addProperty("order_type", orderType(order));
        o.remove("course_id");
        o.remove("student_code");
        o.remove("paid_from");
        if (c != null) {
            o.add("course_detail", course(c));
            JsonArray list = new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("course_name", State.str(c, "course_name"));
            JsonArray grades = c.getAsJsonArray("grade_name");
            item.addProperty("grade_name", grades != null && grades.size() > 0
                    ? State.str(grades.get(0).getAsJsonObject(), "grade_name") : "");
            item.addProperty("lesson_online_status", State.num(order, "order_online_status", 0));
            list.add(item);
            o.add("course_list", list);
            float times = Math.max(1, State.num(order, "class_times", 1));
            o.addProperty("unit_price_of_class_times", (float) order.get("sign_price").getAsDouble() / times);
        }
        o.addProperty("account_price", money(account, A));
        o.addProperty("account_price_b", money(account, B));
        o.addProperty("account", money(account, C));
        JsonArray used = order.getAsJsonArray("coupon_detail_list");
        double total = 0;
        if (used != null) {
            for (JsonElement e : used) {
                total += Double.parseDouble(State.str(e.getAsJsonObject(), "price"));
            }
        }
        o.addProperty("total_coupon_price", total);
        if (State.num(order, "contract_lock_status", 0) == 4) {
            // signed: the contract PDF, which MeHandlers makes on request
            o.addProperty("qiyuesuo_contract", r.server().url() + "/" + MeHandlers.BUCKET + "/contract/"
                    + State.str(order, "order_id") + ".pdf");
        }
        return Reply.ok(o);
    }

    /** Balance A, B and C of an order, in the Me tab's accounts row. */
    static final String A = "surplus_amount_a";
    static final String B = "surplus_amount_b";
    static final String C = "all_residual_money";

    /** The student's balances row; a student without one has nothing in any balance. */
    static JsonObject account(State s, String studentCode) {
        JsonObject a = s.find("accounts", "student_code", studentCode);
        return a == null ? new JsonObject() : a;
    }

    static double money(JsonObject account, String field) {
        try {
            return Double.parseDouble(State.str(account, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply couponList(Request r) {
        State s = r.state();
        JsonObject order = ownOrder(r);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        double due = order.get("now_sign_price").getAsDouble();
        JsonArray out = new JsonArray();
        for (JsonObject coupon : s.where("coupons", "student_code", r.studentCode())) {
            if (State.num(coupon, "usage_status", 0) != 1) {
                continue;
            }
            JsonObject o = coupon.deepCopy();
            o.remove("student_code");
            o.addProperty("is_available", due >= money(coupon, "full_amount"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply onlineSign(Request r) {
        JsonObject order = r.state().find("orders", "order_id", r.str("order_id"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        if (r.str("sign_url").isEmpty()) {
            return Reply.fail("签名图片上传失败");
        }
        order.addProperty("sign_url", r.str("sign_url"));
        order.addProperty("contract_lock_status", 4);
        return Reply.ok();
    }

    /** "1": the contract still needs signing (signing page); "0": signed (contract list). */
    private Reply signContractResult(Request r) {
        JsonObject order = r.state().find("orders", "order_id", r.str("order_id"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        return Reply.ok(State.num(order, "contract_lock_status", 0) >= 3 ? "0" : "1");
    }

    // ---- payment ----

    /**
     * The body is the app's OrderSubmitEntity as JSON. Pay types (OrderPayType.kt): 1 balance A,
     * 8 balance B, 9 A+B, 16 balance C; 4 Alipay, 5/12/13/20 Alipay with balances; 2 WeChat,
     * 3/10/11/18 WeChat with balances.
     */
    private Reply pay(Request r) {
        State s = r.state();
        JsonObject order = ownOrder(r);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        if (orderType(order) != ORDER_PENDING) {
            return Reply.fail(orderType(order) == ORDER_PAID ? "订单已支付" : "订单已过期");
        }
        int type = r.integer("type", -1);
        double due = order.get("now_sign_price").getAsDouble();
        JsonArray coupons = new JsonArray();
        JsonElement numbers = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject().get("coupon_number_list") : null;
        if (numbers != null && numbers.isJsonArray()) {
            for (JsonElement n : numbers.getAsJsonArray()) {
                JsonObject coupon = s.find("coupons", "coupon_number", n.getAsString());
                if (coupon == null || !State.str(coupon, "student_code").equals(r.studentCode())
                        || State.num(coupon, "usage_status", 0) != 1) {
                    return Reply.fail("优惠券不可用");
                }
                due -= Double.parseDouble(State.str(coupon, "price"));
                coupons.add(coupon);
            }
        }
        due = Math.max(0, Math.round(due * 100) / 100.0);
        JsonObject data = new JsonObject();
        data.addProperty("advise_business", due <= 0);
        if (due <= 0) {
            data.add("data", new JsonArray());
            return Reply.ok(data);
        }
        JsonObject account = account(s, r.studentCode());
        String[] used;
        switch (type) {
            case 1: used = new String[]{A}; break;
            case 8: used = new String[]{B}; break;
            case 9: used = new String[]{A, B}; break;
            case 16: used = new String[]{C}; break;
            default: used = null;
        }
        if (used != null) {
            double have = 0;
            for (String f : used) {
                have += money(account, f);
            }
            if (have + 1e-6 < due) {
                return Reply.fail("账户余额不足");
            }
            JsonObject paidFrom = new JsonObject();
            double left = due;
            for (String f : used) {
                double take = Math.min(left, money(account, f));
                account.addProperty(f, String.format(Locale.US, "%.2f", money(account, f) - take));
                paidFrom.addProperty(f, take);
                left -= take;
            }
            for (JsonElement c : coupons) {
                c.getAsJsonObject().addProperty("usage_status", 2);
            }
            order.add("coupon_detail_list", couponsForOrder(coupons));
            order.add("paid_from", paidFrom);
            order.addProperty("order_type", ORDER_PAID);
            order.addProperty("pay_time", System.currentTimeMillis() / 1000);
            order.addProperty("signed_price", due);
            order.addProperty("has_payed", 1);
            // balance payment needs no further step: an empty array
            data.add("data", new JsonArray());
            return Reply.ok(data);
        }
        // with a balance alongside, the third party is asked for the rest only
        String[] alongside;
        switch (type) {
            case 3: case 5: alongside = new String[]{A}; break;
            case 10: case 12: alongside = new String[]{B}; break;
            case 11: case 13: alongside = new String[]{A, B}; break;
            case 18: case 20: alongside = new String[]{C}; break;
            default: alongside = new String[0];
        }
        for (String f : alongside) {
            due -= money(account, f);
        }
        due = Math.max(0.01, Math.round(due * 100) / 100.0);
        JsonObject payData = new JsonObject();
        JsonObject extra = new JsonObject();
        String seq = "P" + State.str(order, "order_id") + "-" + System.currentTimeMillis();
        payData.addProperty("pay_seq", seq);
        payData.addProperty("amount", due);
        payData.addProperty("status", 0);
        if (type == 4 || type == 5 || type == 12 || type == 13 || type == 20) {
            payData.addProperty("pay_tool", "alipay");
            // The order string is built with app_id "local" and carries no sign or sign_type,
            // unlike the string Alipay's app payment expects, which must be signed with the
            // merchant's key and is rejected by Alipay without a valid sign.
            extra.addProperty("body", "app_id=local&biz_content={\"out_trade_no\":\"" + seq + "\",\"total_amount\":\"" + due + "\"}&method=alipay.trade.app.pay");
        } else if (type == 2 || type == 3 || type == 10 || type == 11 || type == 18) {
            payData.addProperty("pay_tool", "wechat");
            // appId, partnerid and sign are fixed text here, unlike WeChat Pay, whose app payment
            // request needs the merchant's real app ID and partner ID and a sign computed over
            // these fields with the merchant key.
            extra.addProperty("appId", "wxlocal");
            extra.addProperty("partnerid", "local");
            extra.addProperty("prepay_id", seq);
            extra.addProperty("package", "Sign=WXPay");
            extra.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
            extra.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            extra.addProperty("sign", "local");
        } else {
            return Reply.fail("请选择支付方式");
        }
        payData.add("extra", extra);
        data.add("data", payData);
        return Reply.ok(data);
    }

    private static JsonArray couponsForOrder(JsonArray coupons) {
        JsonArray out = new JsonArray();
        for (JsonElement c : coupons) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.remove("student_code");
            out.add(o);
        }
        return out;
    }

    // ---- helpers ----

    private static boolean contains(JsonArray a, String value) {
        if (a == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean started(JsonObject course) {
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(State.str(course, "start_time"));
            return start.before(new Date());
        } catch (Exception e) {
            return false;
        }
    }
}
