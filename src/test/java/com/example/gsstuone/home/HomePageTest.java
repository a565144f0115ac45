/*
 * Three tests build HomePageActivity against the test server. The logged-in test first creates an
 * unpaid order through the server and reads the unpaid count back, then waits for each part of the
 * home screen that loads on its own reply: banner dots, both menu grids, the grade header, the hot
 * list and the order badge. After that it taps menu items and checks the intents they start. The
 * guest tests show that the invite entry only starts LoginActivity, and that the grade picker
 * opens first with no close button, its choice setting the header and the hot courses. Each wait
 * idles the paused main looper through HomeEnv.await.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.homeModule.HomePageActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.oneselfModule.OpenClassListActivity;
import com.example.gsstuone.activity.orderModule.OrderActivity;
import com.example.gsstuone.bean.banner.ApolloList1;
import com.example.gsstuone.dialog.HomeSecondClick;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Home tab (HomePageActivity) shows the banners, the menu grid, the student's grade
 * and its hot courses and the unpaid-order badge; menu items and the badge lead on. Without a
 * login the grade picker comes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each activity starts from the same api configuration.
        HomeEnv.app();
    }

    /**
     * Reads the server's own count from data.num of the reply, so the badge is compared with
     * whatever the server holds rather than a fixed number.
     */
    private static int unpaidOrders() throws Exception {
        return JsonParser.parseString(HomeEnv.get("/order/count?student_code=S10001")).getAsJsonObject()
                .getAsJsonObject("data").get("num").getAsInt();
    }

    @Test
    public void homeShowsBannersMenuGradeAndHotCoursesAndItsItemsLeadOn() throws Exception {
        HomeEnv.login("13800000001", "abc12345", "1001");
        // an order of a course the student then leaves unpaid
        HomeEnv.post("/order/generateOrderV2V3", "student_code=S10001&id=102");
        int unpaid = unpaidOrders();
        // A positive count gives the badge a value to show; its text is later compared with this
        // exact number.
        assertTrue(unpaid > 0);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        GridView menu = activity.findViewById(R.id.home_second_menu_gridview);
        GridView third = activity.findViewById(R.id.home_thrid_menu_gridview);
        LinearLayout dots = activity.findViewById(R.id.home_point_group);
        ListView hot = activity.findViewById(R.id.home_have_hot_list);
        TextView badge = activity.findViewById(R.id.home_dingdan_num);
        // The page indicator gets one dot per banner once the banner reply is bound, so two dots
        // means two banners.
        HomeEnv.await("banners", () -> dots.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_viewpager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_adv_viewpager_layout).getVisibility());
        // seven menu entries: the grid shows four, the fourth opening the rest
        HomeEnv.await("menu", () -> menu.getAdapter().getCount() == 4 && third.getAdapter().getCount() > 0);
        // The header shows the logged-in student's grade; the open class intent below carries
        // grade id 7 for this same grade.
        HomeEnv.await("grade", () -> "初一".equals(((TextView) activity.findViewById(R.id.home_header_stuname)).getText().toString()));
        HomeEnv.await("hot courses", () -> hot.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_have_hot_recommend).getVisibility());
        HomeEnv.await("order badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unpaid), badge.getText().toString());

        // The view is null and position and id are both 2; the third cell of the first grid starts
        // the open class list, passing the student's grade id.
        menu.performItemClick(null, 2, 2);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenClassListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("userGradeId", 0));

        // The first cell of the overflow grid opens an H5 page; only the policy path and the token
        // key are checked, since the token value comes from the login.
        third.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/h5/policy?token="));

        // Sleeps past the app's one-tap-per-second guard so the badge click is not dropped as a
        // repeated tap.
        HomeEnv.pastFastClickGuard();
        HomeEnv.click(activity.findViewById(R.id.home_my_dingdan));
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestTappingTheInviteEntryIsSentToLoginOnly() throws Exception {
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The invite item is built directly and handed to HomeSecondClick, bypassing the grid.
        HomeSecondClick.INSTANCE.secondListIntent(new ApolloList1(null, "推荐有礼", "studentRecommendation", 1), activity);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A null second intent proves the login screen was the only one started, with nothing
        // queued behind it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutLoginTheGradePickerOpensAndTheChosenGradesHotCoursesShow() throws Exception {
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The latest dialog is matched by its grade grid, which singles out the picker; it appears
        // after setup, hence the wait.
        HomeEnv.await("grade picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.select_popu_class) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // a first choice must be made: no close button
        assertEquals(View.GONE, picker.findViewById(R.id.yuyue_class_close).getVisibility());
        GridView grades = picker.findViewById(R.id.select_popu_class);
        // Choosing position 6 dismisses the picker, and the header at once shows that grade's
        // name.
        grades.performItemClick(null, 6, 6);
        assertFalse(picker.isShowing());
        assertEquals("初一", ((TextView) activity.findViewById(R.id.home_header_stuname)).getText().toString());
        ListView hot = activity.findViewById(R.id.home_have_hot_list);
        HomeEnv.await("hot courses of the grade", () -> hot.getAdapter().getCount() > 0);
        // The first hot row is bound through getView with no recycled view, and its title belongs
        // to the chosen grade.
        assertEquals("初一数学一对一", ((TextView) hot.getAdapter().getView(0, null, hot)
                .findViewById(R.id.item_home_hot_recommed_title)).getText().toString());
        // A guest gets no unpaid-order badge.
        assertEquals(View.GONE, activity.findViewById(R.id.home_dingdan_num).getVisibility());
    }
}
