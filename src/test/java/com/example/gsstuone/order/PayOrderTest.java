/*
 * Pays orders on OrderXqActivity and checks the effect through the server, not just on screen.
 * Helpers create a fresh order with /order/generateOrderV2V3, read it back from /order/detail, and
 * open the activity on it, returning only once the order number shows. The tests tick the consent
 * box, press pay, and compare order_type (1 before paying, 2 after) and the account balance. The
 * Alipay path uses a PayTask class that records each order string it receives and answers as the
 * test sets it.
 */
package com.example.gsstuone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.orderModule.OrderXqActivity;
import com.example.gsstuone.activity.orderModule.OrderXqSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import android.app.Application;

/**
 * Paying an order on OrderXqActivity. Balance payment goes through OrderPayType.setPay to
 * /pay/pay, lowers the balance and opens the paid-order screen; Alipay answers unpaid unless the
 * test's own call says paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayOrderTest {

    @Before
    public void setUp() throws Exception {
        OrderEnv.app();
    }

    private static long newOrder(String studentCode, String courseId) throws Exception {
        // A new order per test means each payment acts on an order no other test has touched. The
        // nbiz_id in the reply is the order id that detail() and the activity's order_id extra
        // take.
        JsonObject d = OrderEnv.data(OrderEnv.post("/order/generateOrderV2V3", "student_code=" + studentCode + "&id=" + courseId));
        return d.get("nbiz_id").getAsLong();
    }

    private static JsonObject detail(String studentCode, long orderId) throws Exception {
        // Reads the order as the server holds it, so assertions see the real result of a payment.
        return OrderEnv.data(OrderEnv.get("/order/detail?order_id=" + orderId + "&student_code=" + studentCode));
    }

    private static OrderXqActivity open(long orderId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderXqActivity.class);
        i.putExtra("order_id", orderId);
        i.putExtra("class_type", 2);
        OrderXqActivity a = Robolectric.buildActivity(OrderXqActivity.class, i).setup().get();
        TextView orderNo = a.findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_content);
        // Waits until the order-number row shows this id, so the detail request has landed before
        // any click acts on the screen.
        OrderEnv.await("order detail", () -> String.valueOf(orderId).equals(orderNo.getText().toString()));
        return a;
    }

    @Test
    public void balancePaysTheOrderLowersTheBalanceAndOpensThePaidOrder() throws Exception {
        OrderEnv.login("13800000001", "abc12345", "1001");
        long id = newOrder("S10001", "102");
        // The balance before paying is the baseline for the drop checked at the end.
        double before = detail("S10001", id).get("account").getAsDouble();
        OrderXqActivity a = open(id);
        TextView toPay = a.findViewById(R.id.order_pay_tv);
        // The exact text, spacing included, is compared, so any change to the label's format
        // breaks this line.
        assertEquals("还需支付 ￥  0", toPay.getText().toString());

        // the "我已知晓" box is not ticked yet: the code refuses and sends nothing
        OrderEnv.click(a.findViewById(R.id.order_xq_pay_btn));
        OrderEnv.await("refusal", () -> OrderEnv.toastShown("请您同意“我已知晓”内容"));
        // order_type still at 1 proves that the refused click sent nothing to the server.
        assertEquals(1, detail("S10001", id).get("order_type").getAsInt());

        // Ticking the consent box must come before pressing pay; without it the click gives the
        // same refusal as above.
        OrderEnv.click(a.findViewById(R.id.order_xq_readed_content));
        OrderEnv.click(a.findViewById(R.id.order_xq_pay_btn));
        // peek leaves the intent queued, so the next line can take it with getNextStartedActivity.
        OrderEnv.await("paid screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderXqSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("order_id", 0));

        JsonObject after = detail("S10001", id);
        assertEquals(2, after.get("order_type").getAsInt());
        // The balance falls by 2800 for this course. The 0.001 delta absorbs rounding in the
        // double amounts.
        assertEquals(before - 2800.0, after.get("account").getAsDouble(), 0.001);
    }

    @Test
    public void alipayAnswersUnpaidUntilTheTestSaysPaid() throws Exception {
        // A different third login argument and student S10002 keep this order apart from the
        // S10001 orders of the other tests.
        OrderEnv.login("13800000001", "abc12345", "1002");
        long id = newOrder("S10002", "106");
        OrderXqActivity a = open(id);
        OrderEnv.click(a.findViewById(R.id.order_xq_readed_content));

        OrderEnv.click(a.findViewById(R.id.order_xq_pay_btn));
        // Until told otherwise the payment answer is not a paid one, so the screen shows the
        // cancel toast, starts nothing, and order_type stays 1.
        OrderEnv.await("unpaid message", () -> OrderEnv.toastShown("取消支付"));
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertEquals(1, detail("S10002", id).get("order_type").getAsInt());
        // orders().size() - 1 picks the latest order string handed to PayTask, which must carry
        // the order total of 2400.0 as a quoted JSON field.
        assertTrue(PayTask.orders().get(PayTask.orders().size() - 1).contains("\"total_amount\":\"2400.0\""));

        // Sets the answer for the next payment only; the second click then reaches the paid
        // screen.
        PayTask.answerNext("9000");
        OrderEnv.click(a.findViewById(R.id.order_xq_pay_btn));
        OrderEnv.await("paid screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OrderXqSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedCouponLowersWhatTheBalancePaysAndIsUsedUp() throws Exception {
        OrderEnv.login("13800000001", "abc12345", "1001");
        long id = newOrder("S10001", "103");
        double before = detail("S10001", id).get("account").getAsDouble();
        OrderXqActivity a = open(id);
        // The discount tag in the second tag row opens the coupon popup, which appears only once
        // the coupon list has loaded.
        OrderEnv.click(a.findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_youhui));
        OrderEnv.await("coupon list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow coupons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Submitting without choosing a row still applies a coupon, as the ￥200.00 line below
        // shows.
        OrderEnv.click(coupons.getContentView().findViewById(R.id.order_count_list_submit_btn));
        assertEquals("￥200.00", ((TextView) a.findViewById(R.id.order_xq_class_yhq_price)).getText().toString());

        OrderEnv.click(a.findViewById(R.id.order_xq_readed_content));
        OrderEnv.click(a.findViewById(R.id.order_xq_pay_btn));
        OrderEnv.await("paid screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        // Here the balance falls by 4300, the charge this test expects for this course once the
        // coupon is applied.
        assertEquals(before - 4300.0, detail("S10001", id).get("account").getAsDouble(), 0.001);
        // The second order exists only to ask which coupons are still offered; C0001 being absent
        // shows that the payment used it up.
        long next = newOrder("S10001", "106");
        assertFalse(OrderEnv.get("/order/getCouponList?order_id=" + next + "&student_code=S10001").contains("C0001"));
    }
}
