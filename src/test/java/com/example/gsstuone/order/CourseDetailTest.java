/*
 * Tests buying from a course detail screen as a student logged in through OrderEnv. buyNotice
 * opens the detail for a course id, waits for its title, presses buy, and returns the intent for
 * the buy notice screen. Each test then builds that screen from the intent. For an open course,
 * the notice button reads 仍要购买, and pressing it makes a pending order and starts the pay screen;
 * the test then finds that order id in the server's list. For a full course, the button offers a
 * change of course instead.
 */
package com.example.gsstuone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.selectClassModule.OrderSelectXqActivity;
import com.example.gsstuone.activity.selectClassModule.SelectClassStartActivity;
import com.example.gsstuone.activity.selectClassModule.SelectClassXqActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Course detail → buy notice (SelectClassStartActivity) → order generated → confirm-and-pay
 * screen; a full course offers a change of course instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CourseDetailTest {

    /**
     * Runs before every test, configuring the app against the server and storing a fresh login for
     * phone 13800000002, so each test starts from the same session.
     */
    @Before
    public void setUp() throws Exception {
        OrderEnv.app();
        OrderEnv.login("13800000002", "abc12345", "1003");
    }

    /**
     * courseType goes into the classtype extra, and both tests pass 2. The name is used to wait
     * until the detail's title shows that course.
     */
    private static Intent buyNotice(long courseId, int courseType, String name) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectClassXqActivity.class);
        i.putExtra("classtype", courseType);
        i.putExtra("subject_name", "物理");
        i.putExtra("subject_id", 4);
        i.putExtra("id", courseId);
        SelectClassXqActivity detail = Robolectric.buildActivity(SelectClassXqActivity.class, i).setup().get();
        TextView title = detail.findViewById(R.id.select_class_xq_title);
        OrderEnv.await("course detail", () -> title.getText().toString().contains(name));
        detail.findViewById(R.id.select_class_xq_buy).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can take it afterwards.
        OrderEnv.await("buy notice", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectClassStartActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void buyingFromTheDetailGeneratesAPendingOrderAndOpensItsPayScreen() throws Exception {
        Intent notice = buyNotice(107, 2, "高一物理力学专题");
        SelectClassStartActivity start = Robolectric.buildActivity(SelectClassStartActivity.class, notice).setup().get();
        TextView button = start.findViewById(R.id.select_class_starting_class);
        assertEquals("仍要购买", button.getText().toString());
        button.performClick();
        OrderEnv.await("pay screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent pay = shadowOf(start).getNextStartedActivity();
        assertEquals(OrderSelectXqActivity.class.getName(), pay.getComponent().getClassName());
        // result_type 2 is the value the pay screen receives when it is opened from the order
        // generated here.
        assertEquals(2, pay.getIntExtra("result_type", 0));
        long orderId = pay.getLongExtra("order_id", 0);
        // The order list is fetched straight from the server for S10003, so the check does not
        // depend on any screen. A page_size of 50 keeps the new order within the one page that is
        // read.
        assertTrue(OrderEnv.get("/order/listV3V1?type=1&student_code=S10003&page=1&page_size=50")
                .contains("\"order_id\":" + orderId));
    }

    @Test
    public void aFullCourseOffersAnotherCourseInsteadOfBuying() throws Exception {
        // Course 104 is the full course, so the notice screen shows the change-course text instead
        // of the buy text.
        Intent notice = buyNotice(104, 2, "初一语文阅读写作班");
        SelectClassStartActivity start = Robolectric.buildActivity(SelectClassStartActivity.class, notice).setup().get();
        assertEquals("更换课程", ((TextView) start.findViewById(R.id.select_class_starting_class)).getText().toString());
    }
}
