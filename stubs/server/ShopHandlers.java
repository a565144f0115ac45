// Stand-in for the app's API server: the growth-coin shop, coin records and invites.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tables (seed.json): "growth_accounts" ({student_code, TotalCount,
 * isOldStudent}: the coin balance); "goods" (GoodListData + GoodListInfoData: goods_type "1" a
 * physical item sent by post, "2" a code; goods_status 2 = stock counted, is_removed "1" = off
 * the shelf); "goods_orders" (GoodsOrderListData + id, address: goods_order_status "1" waiting to
 * be sent, "2" sent with logistics_number, "3" code issued in batch_number); "coin_details"
 * (ExChangePriceList + student_code, newest last); "invitations" ({recommender_code, student_code,
 * student_name, phone, in_type}: in_type bit 1 recommended, 2 came to a trial lesson, 4 attends
 * classes, 8 bought a course); "staff" ({workCode, name}: the codes the invite screen accepts);
 * "referral_picture" (value: ImageBean); "introduce_logs" (what /log/introduce/add records).
 * An exchange takes price x num coins off the balance, adds to the item's sold count, adds a "-"
 * row to the coin record and an order to the exchange list.
 */
final class ShopHandlers implements Endpoints {

    @Override
    public void register(Routes routes) {
        routes.on("/goods/list", this::goodsList)
              .on("/goods/info", this::goodsInfo)
              .on("/goods/generateOrder", this::generateOrder)
              .on("/goods/getOrderList", this::orderList)
              .on("/growthCoin/getStudentGrowthCoin", this::growthCoin)
              .on("/growthCoin/getStudentGrowthCoinDetail", this::coinDetail)
              .on("/growthCoin/getInvitation", this::invitation)
              .on("/banner/referral/picture", r -> Reply.ok(r.state().value("referral_picture")))
              .on("/recommend/check/workCode", this::checkWorkCode)
              .on("/log/introduce/add", this::introduceAdd);
    }

    private static String now(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }

    private static List<JsonObject> pageOf(List<JsonObject> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + Math.max(size, 0), rows.size()));
    }

    private static List<JsonObject> onShelf(State s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.table("goods")) {
            if (!"1".equals(State.str(g, "is_removed"))) {
                out.add(g);
            }
        }
        return out;
    }

    // ---- goods ----

    private Reply goodsList(Request r) {
        List<JsonObject> rows = onShelf(r.state());
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(rows.size()));
        o.add("list", State.array(pageOf(rows, r.integer("page", 1), r.integer("page_size", 10))));
        return Reply.ok(o);
    }

    private Reply goodsInfo(Request r) {
        JsonObject g = r.state().find("goods", "id", r.str("goods_id"));
        if (g == null || "1".equals(State.str(g, "is_removed"))) {
            return Reply.fail("商品已下架");
        }
        return Reply.ok(g);
    }

    // ---- coins ----

    private static JsonObject account(Request r) {
        return r.state().find("growth_accounts", "student_code", r.studentCode());
    }

    /** Counts the student's invitees whose in_type has the bit. */
    private static int invited(State s, String code, int bit) {
        int n = 0;
        for (JsonObject i : s.where("invitations", "recommender_code", code)) {
            if ((State.num(i, "in_type", 0) & bit) != 0) {
                n++;
            }
        }
        return n;
    }

    private Reply growthCoin(Request r) {
        JsonObject a = account(r);
        if (a == null) {
            return Reply.fail("学员不存在");
        }
        State s = r.state();
        String code = r.studentCode();
        JsonObject o = new JsonObject();
        o.addProperty("TotalCount", State.str(a, "TotalCount"));
        o.addProperty("RecommendCount", String.valueOf(invited(s, code, 1)));
        o.addProperty("PaymentCount", String.valueOf(invited(s, code, 8)));
        o.addProperty("AttendCount", String.valueOf(invited(s, code, 4)));
        o.addProperty("AuditionCount", String.valueOf(invited(s, code, 2)));
        o.addProperty("isOldStudent", a.has("isOldStudent") && a.get("isOldStudent").getAsBoolean());
        return Reply.ok(o);
    }

    private Reply coinDetail(Request r) {
        if (account(r) == null) {
            return Reply.fail("学员不存在");
        }
        List<JsonObject> rows = new ArrayList<>(r.state().where("coin_details", "student_code", r.studentCode()));
        Collections.reverse(rows);
        return Reply.ok(State.array(rows));
    }

    // ---- exchange ----

    private Reply generateOrder(Request r) {
        State s = r.state();
        JsonObject a = account(r);
        if (a == null) {
            return Reply.fail("学员不存在");
        }
        JsonObject g = s.find("goods", "id", r.str("goods_id"));
        if (g == null || "1".equals(State.str(g, "is_removed"))) {
            return Reply.fail("商品已下架");
        }
        int num = r.integer("num", 0);
        if (num < 1) {
            return Reply.fail("兑换数量有误");
        }
        long total = State.num(g, "price", 0) * num;
        if (r.integer("price", -1) != total) {
            return Reply.fail("兑换价格有误");
        }
        boolean physical = "1".equals(State.str(g, "goods_type"));
        if (physical && r.str("address").isEmpty()) {
            return Reply.fail("请先选择收货地址");
        }
        long left = State.num(g, "inventory_number", 0) - State.num(g, "goods_order_num", 0);
        if (State.num(g, "goods_status", 0) == 2 && left < num) {
            return Reply.fail("库存不足");
        }
        long balance = State.num(a, "TotalCount", 0);
        if (balance < total) {
            return Reply.fail("成长币不足");
        }
        a.addProperty("TotalCount", String.valueOf(balance - total));
        g.addProperty("goods_order_num", State.num(g, "goods_order_num", 0) + num);

        Date today = new Date();
        long id = s.next("goods_orders", "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("num", String.valueOf(num));
        o.addProperty("price", String.valueOf(total));
        o.addProperty("student_code", r.studentCode());
        o.addProperty("student_name", r.str("student_name"));
        o.addProperty("goods_id", State.str(g, "id"));
        o.addProperty("goods_name", State.str(g, "title"));
        o.addProperty("goods_type", State.str(g, "goods_type"));
        o.addProperty("goods_type_name", State.str(g, "goods_type_name"));
        o.addProperty("thumbnail_url", State.str(g, "thumbnail_url"));
        o.addProperty("address", r.str("address"));
        o.addProperty("logistics_campany", "");
        o.addProperty("logistics_number", "");
        o.addProperty("create_time", now(today));
        if (physical) {
            o.addProperty("goods_order_status", "1");
            o.addProperty("batch_number", "");
            o.addProperty("classNotesOrderStatus", 0);
            o.addProperty("expirationTime", "");
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(today);
            c.add(Calendar.YEAR, 1);
            o.addProperty("goods_order_status", "3");
            o.addProperty("batch_number", String.format("DH%06d", id));
            o.addProperty("classNotesOrderStatus", 0);
            o.addProperty("expirationTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
        }
        s.table("goods_orders").add(o);

        JsonObject d = new JsonObject();
        d.addProperty("student_code", r.studentCode());
        d.addProperty("Count", String.valueOf(total));
        d.addProperty("businessDate", now(today));
        d.addProperty("businessType", "2");
        d.addProperty("businessTypeName", "兑换" + State.str(g, "title"));
        d.addProperty("inOutFlag", "-");
        s.table("coin_details").add(d);
        return Reply.app(Reply.OK, "兑换成功", new JsonArray());
    }

    /** The student's orders, newest first, in the {page, pageSize, total, list} shape. */
    private Reply orderList(Request r) {
        List<JsonObject> rows = new ArrayList<>(r.state().where("goods_orders", "student_code", r.studentCode()));
        Collections.reverse(rows);
        int page = r.integer("page", 1);
        int size = r.integer("page_size", 20);
        JsonObject o = new JsonObject();
        o.addProperty("page", String.valueOf(page));
        o.addProperty("pageSize", String.valueOf(size));
        o.addProperty("total", String.valueOf(rows.size()));
        o.add("list", State.array(pageOf(rows, page, size)));
        return Reply.ok(o);
    }

    // ---- invites ----

    private Reply invitation(Request r) {
        State s = r.state();
        String code = r.studentCode();
        JsonArray list = new JsonArray();
        for (JsonObject i : s.where("invitations", "recommender_code", code)) {
            JsonObject o = new JsonObject();
            o.addProperty("in_type", State.num(i, "in_type", 0));
            o.addProperty("student_code", State.str(i, "student_code"));
            o.addProperty("phone", State.str(i, "phone"));
            o.addProperty("student_name", State.str(i, "student_name"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("recommend_count", String.valueOf(invited(s, code, 1)));
        o.addProperty("audition_count", String.valueOf(invited(s, code, 2)));
        o.addProperty("attend_count", String.valueOf(invited(s, code, 4)));
        o.addProperty("payment_count", String.valueOf(invited(s, code, 8)));
        o.add("invitation_list", list);
        return Reply.ok(o);
    }

    /** A staff member's work code, matched without regard to the case of its "GS" prefix. */
    private Reply checkWorkCode(Request r) {
        String code = r.str("work_code");
        for (JsonObject st : r.state().table("staff")) {
            if (State.str(st, "workCode").equalsIgnoreCase(code)) {
                return Reply.ok(st);
            }
        }
        return Reply.fail("业务人员信息有误");
    }

    private Reply introduceAdd(Request r) {
        String type = r.str("log_type");
        if (r.str("identity_id").isEmpty() || type.isEmpty()) {
            return Reply.fail("参数有误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("identity_id", r.str("identity_id"));
        o.addProperty("log_type", type);
        o.addProperty("time", now(new Date()));
        r.state().table("introduce_logs").add(o);
        return Reply.ok();
    }
}
