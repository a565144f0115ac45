// Stand-in for the app's API server: the Me tab's endpoints (addresses, account and refunds, invoices, complaints, campus rating, coupons, contracts, lesson hours, change requests, uploads).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tables (seed.json):
 * "areas" {id, name, parent_id: "0" for a province}; "addresses" (AddressListEntity: id, StuCode,
 * Mobile, ProvinceId/Name, CityId/Name, DistrictId/Name, ReceiverMobile, ReceiverName,
 * ReceiverAddress, IsDefault "true"/"false", CreateTime, EditTime);
 * "accounts" (StuAccountData + student_code), "account_items" (StuAccountListData + student_code),
 * "pay_flows" (StuFlowListEntity); "refund_items" (OrderListItem: refund_status 2 = to fill in,
 * 3 = refunding, 4 = refunded); "banks" {bank_province, bank_city, bankCode, bankName, Pinyin};
 * "apply_for" {student_code, apply_for_state}; "invoice_money" (EceiptInfoEntity), "invoices"
 * (EceiptInfoList); "complain_types" (SpitslotTitleBean), "complaints"; "evaluation_depts"
 * {student_code, sName, sCode}, "evaluations"; "coupons" (DisCouponListEntity + student_code);
 * "contract_orders" (ContractRecord of an order, its lines in "reg"); "lesson_issues"
 * (SubmitGotoClassData); "holiday_hours" (DataEntity); "wx_followers" {phone}.
 * Uploads: /common/getUploadToken names this server as the OSS endpoint (path-style, bucket
 * "gsstuone"); the client's PUT /gsstuone/{key} is kept in memory and served back by GET. The
 * contract files the seed names (/gsstuone/contract/{code}.pdf) are one-page PDFs made on request.
 */
final class MeHandlers implements Endpoints {

    static final String BUCKET = "gsstuone";
    /** Uploaded objects, by key ("complain/123.jpg"). */
    private final Map<String, byte[]> objects = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/address/province", r -> areas(r, "0"))
              .on("/address/city", r -> areas(r, r.str("province_id")))
              .on("/address/county", r -> areas(r, r.str("city_id")))
              .on("/address/list", this::addressList)
              .on("/address/add", r -> saveAddress(r, false))
              .on("/address/edit", r -> saveAddress(r, true))
              .on("/address/delete", this::deleteAddress)
              .on("/order/syncOrderAddress", this::syncOrderAddress)
              .on("/account/balance/getInfo", this::balanceInfo)
              .on("/account/balance/getList", r -> ok(rowsOf(r, "account_items", "student_code")))
              .on("/account/balance/getFlowList", r -> ok(rowsOf(r, "pay_flows", "student_code")))
              .on("/order/queryRefundItem", this::refundItems)
              .on("/account/refund/getBanksProvince", this::bankProvinces)
              .on("/account/refund/getBanksCity", this::bankCities)
              .on("/account/refund/getBanks", this::banks)
              .on("/account/v2/refund/add", this::refundAdd)
              .on("/applyFor/getStuType", this::applyForType)
              .on("/applyFor/student", this::applyFor)
              .on("/account/invoice/getList", r -> ok(rowsOf(r, "invoices", "student_code")))
              .on("/account/invoice/getMoney", this::invoiceMoney)
              .on("/account/invoice/add", this::invoiceAdd)
              .on("/account/invoice/getDetails", this::invoiceDetails)
              .on("/complain/getTypeList", r -> ok(State.array(r.state().table("complain_types"))))
              .on("/complain/addInfo", this::complain)
              .on("/evaluation/dept/list", r -> ok(rowsOf(r, "evaluation_depts", "student_code")))
              .on("/evaluation/dept/add", this::evaluate)
              .on("/coupon/studentList", this::coupons)
              .on("/sign/studentList", this::contracts)
              .on("/sign/getOrderLineList", this::contractOrder)
              .on("/lesson/getSureLessonIssueList", r -> ok(rowsOf(r, "lesson_issues", "studentCode")))
              .on("/lesson/sureLessonIssueByStudent", this::sureLesson)
              .on("/lesson/getSpecificHolidayIssueHours", this::holidayHours)
              .on("/focusWXAccount/judgeFollow", r -> Reply.ok(r.state().find("wx_followers", "phone", r.str("phone")) != null))
              .on("/common/getUploadToken", this::uploadToken)
              .on("/" + BUCKET + "/*", this::object);
    }

    private static Reply ok(Object data) {
        return Reply.ok(data);
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The rows of the table whose field equals the request's student code. */
    private static JsonArray rowsOf(Request r, String table, String field) {
        return State.array(r.state().where(table, field, r.studentCode()));
    }

    // ---- addresses ----

    private Reply areas(Request r, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject a : r.state().where("areas", "parent_id", parent)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", State.str(a, "id"));
            o.addProperty("name", State.str(a, "name"));
            out.add(o);
        }
        return ok(out);
    }

    /** An enrolled student's addresses are kept under the student code, a prospective one's under the phone. */
    private Reply addressList(Request r) {
        String code = r.str("student_code");
        List<JsonObject> rows = code.isEmpty()
                ? r.state().where("addresses", "Mobile", r.str("phone"))
                : r.state().where("addresses", "StuCode", code);
        return ok(State.array(rows));
    }

    private Reply saveAddress(Request r, boolean edit) {
        State s = r.state();
        JsonObject row;
        if (edit) {
            row = s.find("addresses", "id", r.str("id"));
            if (row == null) {
                return Reply.fail("收货地址不存在");
            }
        } else {
            row = new JsonObject();
            row.addProperty("StuCode", r.str("student_code"));
            row.addProperty("Mobile", r.str("mobile"));
            row.addProperty("CreateTime", now());
        }
        String name = r.str("receiver_name");
        String phone = r.str("receiver_mobile");
        JsonObject province = s.find("areas", "id", r.str("province_id"));
        JsonObject city = s.find("areas", "id", r.str("city_id"));
        JsonObject county = s.find("areas", "id", r.str("county_id"));
        if (name.isEmpty()) {
            return Reply.fail("请输入收货人姓名");
        }
        if (!isPhone(phone)) {
            return Reply.fail("手机号格式不正确");
        }
        if (province == null || city == null || !State.str(city, "parent_id").equals(State.str(province, "id"))
                || (county != null && !State.str(county, "parent_id").equals(State.str(city, "id")))) {
            return Reply.fail("请选择所在地区");
        }
        if (r.str("receiver_address").isEmpty()) {
            return Reply.fail("请输入详细地址");
        }
        boolean isDefault = "true".equals(r.str("is_default"));
        row.addProperty("ProvinceId", State.str(province, "id"));
        row.addProperty("ProvinceName", State.str(province, "name"));
        row.addProperty("CityId", State.str(city, "id"));
        row.addProperty("CityName", State.str(city, "name"));
        row.addProperty("DistrictId", county == null ? "" : State.str(county, "id"));
        row.addProperty("DistrictName", county == null ? "" : State.str(county, "name"));
        row.addProperty("ReceiverName", name);
        row.addProperty("ReceiverMobile", phone);
        row.addProperty("ReceiverAddress", r.str("receiver_address"));
        row.addProperty("IsDefault", String.valueOf(isDefault));
        row.addProperty("EditTime", now());
        if (!edit) {
            row.addProperty("id", String.valueOf(s.next("addresses", "id")));
            s.table("addresses").add(row);
        }
        if (isDefault) {
            for (JsonObject other : s.table("addresses")) {
                boolean sameOwner = State.str(other, "StuCode").equals(State.str(row, "StuCode"))
                        && State.str(other, "Mobile").equals(State.str(row, "Mobile"));
                if (other != row && sameOwner) {
                    other.addProperty("IsDefault", "false");
                }
            }
        }
        return Reply.ok();
    }

    private Reply deleteAddress(Request r) {
        JsonObject row = r.state().find("addresses", "id", r.str("id"));
        if (row == null) {
            return Reply.fail("收货地址不存在");
        }
        r.state().table("addresses").remove(row);
        return Reply.ok();
    }

    /** Puts the address on the order (table "orders", matched on order_id). */
    private Reply syncOrderAddress(Request r) {
        JsonObject address = r.state().find("addresses", "id", r.str("address_id"));
        if (address == null) {
            return Reply.fail("收货地址不存在");
        }
        JsonObject order = r.state().find("orders", "order_id", r.str("order_id"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        // the fields the order detail (OrderXqActivity) shows
        order.addProperty("consignee_id", State.str(address, "id"));
        order.addProperty("consignee_name", State.str(address, "ReceiverName"));
        order.addProperty("consignee_phone", State.str(address, "ReceiverMobile"));
        String province = State.str(address, "ProvinceName");
        String city = State.str(address, "CityName");
        order.addProperty("consignee_address", province + (city.equals(province) ? "" : city)
                + State.str(address, "DistrictName") + State.str(address, "ReceiverAddress"));
        return Reply.ok();
    }

    // ---- account and refunds ----

    /** data is null for a student who has paid nothing (the screen then offers the course list). */
    private Reply balanceInfo(Request r) {
        return ok(r.state().find("accounts", "student_code", r.studentCode()));
    }

    private Reply refundItems(Request r) {
        List<JsonObject> all = r.state().where("refund_items", "student_code", r.str("stu_code"));
        int size = Math.max(1, r.integer("page_size", 20));
        int page = Math.max(1, r.integer("page_index", 1));
        int pages = (all.size() + size - 1) / size;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("current_page_index", page);
        o.addProperty("page_size", size);
        o.addProperty("start_record_index", (page - 1) * size);
        o.addProperty("end_record_index", (page - 1) * size + items.size());
        o.addProperty("total_item_count", all.size());
        o.addProperty("total_page_count", pages);
        o.add("items", items);
        return ok(o);
    }

    private Reply bankProvinces(Request r) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject b : r.state().table("banks")) {
            out.add(State.str(b, "bank_province"));
        }
        return ok(out);
    }

    private Reply bankCities(Request r) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject b : r.state().where("banks", "bank_province", r.str("bank_province"))) {
            out.add(State.str(b, "bank_city"));
        }
        return ok(out);
    }

    /** Banks of the city, grouped by the first letter of their pinyin; "pinyin" filters on its start. */
    private Reply banks(Request r) {
        String prefix = r.str("pinyin").toUpperCase(Locale.ROOT);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject b : r.state().where("banks", "bank_province", r.str("bank_province"))) {
            String pinyin = State.str(b, "Pinyin").toUpperCase(Locale.ROOT);
            if (!State.str(b, "bank_city").equals(r.str("bank_city")) || !pinyin.startsWith(prefix)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("bankCode", State.str(b, "bankCode"));
            item.addProperty("bankName", State.str(b, "bankName"));
            item.addProperty("Pinyin", State.str(b, "Pinyin"));
            groups.computeIfAbsent(pinyin.substring(0, 1), k -> new JsonArray()).add(item);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("pinyin", g.getKey());
            o.add("items", g.getValue());
            out.add(o);
        }
        return ok(out);
    }

    /** The bank details of a refund waiting for them; the refund then waits for its agreement to be signed. */
    private Reply refundAdd(Request r) {
        JsonObject item = r.state().find("refund_items", "id", r.str("id"));
        if (item == null || !State.str(item, "student_code").equals(r.str("student_code"))) {
            return Reply.fail("退费信息不存在");
        }
        if (State.num(item, "refund_status", 0) != 2) {
            return Reply.fail("该退费已提交，请勿重复提交");
        }
        JsonObject bank = r.state().find("banks", "bankCode", r.str("bank_code"));
        if (bank == null || !State.str(bank, "bankName").equals(r.str("bank_name"))) {
            return Reply.fail("请选择开户行");
        }
        if (!r.str("account_number").matches("\\d{10,19}")) {
            return Reply.fail("请您输入10到19位的银行卡号");
        }
        if (r.str("account_username").isEmpty()) {
            return Reply.fail("请您输入银行卡对应的姓名");
        }
        item.addProperty("bank_province_name", State.str(bank, "bank_province"));
        item.addProperty("bank_city_name", State.str(bank, "bank_city"));
        item.addProperty("account_bank", State.str(bank, "bankCode"));
        item.addProperty("account_back_name", State.str(bank, "bankName"));
        item.addProperty("account_number", r.str("account_number"));
        item.addProperty("pname", r.str("account_username"));
        item.addProperty("refund_status", 3);
        return Reply.ok();
    }

    private static final String[] APPLY_STATES = {"UPDATE_USER_INFO", "DELETE_USER_INFO", "REFUND",
            "UPDATE_USER_INFO_NAME", "UPDATE_USER_INFO_GRADE"};

    private static boolean applied(State s, String code, String state) {
        for (JsonObject a : s.where("apply_for", "student_code", code)) {
            if (State.str(a, "apply_for_state").equals(state)) {
                return true;
            }
        }
        return false;
    }

    /** Which change requests of the student are waiting (BackStudentType). */
    private Reply applyForType(Request r) {
        State s = r.state();
        String code = r.studentCode();
        JsonObject o = new JsonObject();
        o.addProperty("delete_user_info_state", applied(s, code, "DELETE_USER_INFO"));
        o.addProperty("refund_state", applied(s, code, "REFUND"));
        o.addProperty("update_user_info_state", applied(s, code, "UPDATE_USER_INFO"));
        o.addProperty("update_user_name_info_state", applied(s, code, "UPDATE_USER_INFO_NAME"));
        o.addProperty("update_user_grade_info_state", applied(s, code, "UPDATE_USER_INFO_GRADE"));
        return ok(o);
    }

    private Reply applyFor(Request r) {
        String code = r.studentCode();
        String state = r.str("apply_for_state");
        if (r.state().find("students", "student_code", code) == null) {
            return Reply.fail("学员不存在");
        }
        if (!java.util.Arrays.asList(APPLY_STATES).contains(state)) {
            return Reply.fail("申请类型不正确");
        }
        if (applied(r.state(), code, state)) {
            return Reply.fail("您已提交过申请，请耐心等待");
        }
        JsonObject row = new JsonObject();
        row.addProperty("student_code", code);
        row.addProperty("apply_for_state", state);
        row.addProperty("create_time", now());
        r.state().table("apply_for").add(row);
        return ok("申请已提交，学管师将在3-5个工作日内与您联系");
    }

    // ---- invoices ----

    private Reply invoiceMoney(Request r) {
        JsonObject m = r.state().find("invoice_money", "student_code", r.studentCode());
        return m == null ? Reply.fail("您现在没有可开具的发票") : ok(m);
    }

    private static double money(JsonObject row, String field) {
        try {
            return Double.parseDouble(State.str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply invoiceAdd(Request r) {
        State s = r.state();
        JsonObject m = s.find("invoice_money", "student_code", r.studentCode());
        if (m == null) {
            return Reply.fail("您现在没有可开具的发票");
        }
        int num;
        double price;
        try {
            num = Integer.parseInt(r.str("invoice_num"));
            price = Double.parseDouble(r.str("invoice_price"));
        } catch (NumberFormatException e) {
            return Reply.fail("发票数量或金额不正确");
        }
        if (r.str("invoice_title").isEmpty() || r.str("paytax_code").isEmpty()) {
            return Reply.fail("发票抬头和识别号不能为空");
        }
        if (num <= 0 || price <= 0 || num * price > money(m, "inv_max_money") + 1e-6) {
            return Reply.fail("超出可开发票的金额！");
        }
        JsonObject row = new JsonObject();
        row.addProperty("invoice_id", String.valueOf(s.next("invoices", "invoice_id")));
        for (String f : new String[]{"student_code", "invoice_title", "paytax_code", "invoice_num", "invoice_price",
                "invoice_project", "parents_name", "parents_phone", "address", "dept_code", "ntype"}) {
            row.addProperty(f, r.str(f));
        }
        row.addProperty("sinvoice_type", r.str("invoice_type"));
        row.addProperty("waybillnumber", "");
        row.addProperty("create", now());
        row.addProperty("audit", "0");
        row.addProperty("manager_audit", "0");
        s.table("invoices").add(row);
        double total = num * price;
        m.addProperty("inv_max_money", String.format(Locale.ROOT, "%.2f", money(m, "inv_max_money") - total));
        m.addProperty("inv_has_money", String.format(Locale.ROOT, "%.2f", money(m, "inv_has_money") + total));
        return Reply.ok();
    }

    private Reply invoiceDetails(Request r) {
        for (JsonObject row : r.state().where("invoices", "invoice_id", r.str("invoice_id"))) {
            if (State.str(row, "student_code").equals(r.studentCode())) {
                return ok(row);
            }
        }
        return Reply.fail("发票不存在");
    }

    // ---- complaints and campus rating ----

    private Reply complain(Request r) {
        JsonObject type = r.state().find("complain_types", "id", r.str("type_id"));
        if (type == null) {
            return Reply.fail("请选择吐槽类型");
        }
        if (r.str("content").isEmpty()) {
            return Reply.fail("请填写问题描述");
        }
        JsonArray images = new JsonArray();
        if (!r.str("img_url").isEmpty()) {
            JsonElement e = JsonParser.parseString(r.str("img_url"));
            if (e.isJsonArray()) {
                images = e.getAsJsonArray();
            }
        }
        if (images.size() > 3) {
            return Reply.fail("最多上传3张图片");
        }
        JsonObject row = new JsonObject();
        for (String f : new String[]{"student_code", "mobile", "name", "type_id", "type_name", "content"}) {
            row.addProperty(f, r.str(f));
        }
        row.add("img_url", images);
        row.addProperty("create_time", now());
        r.state().insert("complaints", row);
        return Reply.ok();
    }

    private Reply evaluate(Request r) {
        JsonObject dept = null;
        for (JsonObject d : r.state().where("evaluation_depts", "sCode", r.str("dept_code"))) {
            if (State.str(d, "student_code").equals(r.studentCode())) {
                dept = d;
            }
        }
        if (dept == null) {
            return Reply.fail("请您先选择评价校区");
        }
        JsonObject row = new JsonObject();
        row.addProperty("student_code", r.studentCode());
        row.addProperty("dept_code", r.str("dept_code"));
        for (String f : new String[]{"class_evaluate_start", "dept_service_evaluate_start", "comuncate_star",
                "further_education_start", "solve_problem_start"}) {
            int stars = r.integer(f, 0);
            if (stars < 1 || stars > 5) {
                return Reply.fail("评分须为1到5星");
            }
            row.addProperty(f, stars);
        }
        row.addProperty("suggest", r.str("suggest"));
        row.addProperty("create_time", now());
        r.state().insert("evaluations", row);
        return Reply.ok();
    }

    // ---- coupons, contracts, lesson hours ----

    /** usage_status 1 = unused, 2 = used, 3 = expired. */
    private Reply coupons(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : r.state().where("coupons", "student_code", r.studentCode())) {
            if (State.str(c, "usage_status").equals(r.str("usage_status"))) {
                out.add(c);
            }
        }
        return ok(out);
    }

    /** One page of the student's orders, each with its contract lines in "reg". */
    private Reply contracts(Request r) {
        List<JsonObject> all = r.state().where("contract_orders", "student_code", r.studentCode());
        int size = Math.max(1, r.integer("page_size", 10));
        int page = Math.max(1, r.integer("page", 1));
        JsonArray record = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            record.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("current", page);
        o.addProperty("size", size);
        o.addProperty("total", all.size());
        o.add("record", record);
        return ok(o);
    }

    private Reply contractOrder(Request r) {
        JsonObject order = r.state().find("contract_orders", "nbiz_id", r.str("order_id"));
        return order == null ? Reply.fail("订单不存在") : ok(order);
    }

    private Reply sureLesson(Request r) {
        for (JsonObject issue : r.state().where("lesson_issues", "issueId", r.str("issue_id"))) {
            if (State.str(issue, "studentCode").equals(r.str("student_code"))) {
                if (State.num(issue, "sureState", 0) == 1) {
                    return Reply.fail("该课时已确认");
                }
                issue.addProperty("sureState", 1);
                return ok("课时确认成功");
            }
        }
        return Reply.fail("课时信息不存在");
    }

    private Reply holidayHours(Request r) {
        JsonObject h = r.state().find("holiday_hours", "studentCode", r.studentCode());
        if (h == null) {
            h = new JsonObject();
            h.addProperty("issueName", "");
            h.add("listHours", new JsonArray());
            h.addProperty("studentCode", r.studentCode());
        }
        return ok(h);
    }

    // ---- uploads ----

    private Reply uploadToken(Request r) {
        String base = r.server().url();
        JsonObject o = new JsonObject();
        o.addProperty("accessKeyId", "local");
        o.addProperty("accessKeySecret", "local");
        o.addProperty("securityToken", "local");
        o.addProperty("endpoint", base);
        o.addProperty("bucket", BUCKET);
        o.addProperty("dir", "0".equals(r.str("type")) ? "complain/" : "upload/");
        o.addProperty("host", base + "/" + BUCKET);
        return ok(o);
    }

    /** PUT stores the object, GET returns it. */
    private Reply object(Request r) {
        String key = r.path.substring(r.path.indexOf("/" + BUCKET + "/") + BUCKET.length() + 2);
        int q = key.indexOf('?');
        if (q >= 0) {
            key = key.substring(0, q);
        }
        // Any PUT that reaches this handler is stored under its key without checking the signature
        // or security token. Real OSS refuses a request that is not signed with valid credentials,
        // while this stub accepts the "local" values that uploadToken hands out.
        if ("PUT".equals(r.method)) {
            objects.put(key, r.body);
            return Reply.bytes(200, "application/xml", new byte[0]);
        }
        // Any method other than PUT that reaches this handler is answered as a GET. Real OSS
        // deletes the object on DELETE and sends only headers on HEAD.
        byte[] data = objects.get(key);
        if (data == null && key.startsWith("contract/") && key.endsWith(".pdf")) {
            return Reply.bytes(200, "application/pdf", pdf(key.substring("contract/".length(), key.length() - 4)));
        }
        // A stored object is always served back as image/jpeg, whatever Content-Type came with its
        // PUT. Real OSS returns the Content-Type saved with the object.
        return data == null ? Reply.notFound(r.path) : Reply.bytes(200, "image/jpeg", data);
    }

    /** The contract files the seed names: a one-page PDF showing the contract's code. */
    static byte[] pdf(String title) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[^A-Za-z0-9_ -]", "") + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
