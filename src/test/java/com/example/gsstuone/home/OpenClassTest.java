/*
 * One test opens OpenClassListActivity for grade 7 and waits for its three classes, then narrows
 * them to maths through the subject grid in the filter drawer. It taps a class and checks that the
 * view count on the server goes up by exactly one. Then it builds OpenClassListXqActivity from the
 * exact intent the list started and checks the lecture count and the play intent of the first
 * video. Server state is read directly from /recorded/details so the count check holds for
 * whatever value the server starts with.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.OpenClassListActivity;
import com.example.gsstuone.activity.oneselfModule.OpenClassListXqActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Open classes (OpenClassListActivity) of the student's grade, narrowed by subject in the
 * filter drawer; a class opens its detail and videos (OpenClassListXqActivity) and counts a view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OpenClassTest {

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
        // Logged in before each test, as the list screen expects a signed-in student.
        HomeEnv.login("13800000001", "abc12345", "1001");
    }

    /**
     * Reads data.pv, the view count the server holds for class id.
     */
    private static long pv(int id) throws Exception {
        return JsonParser.parseString(HomeEnv.get("/recorded/details?id=" + id)).getAsJsonObject()
                .getAsJsonObject("data").get("pv").getAsLong();
    }

    @Test
    public void classesOfTheGradeBySubjectOpenTheirVideosAndCountAView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), OpenClassListActivity.class)
                .putExtra("userGradeName", "初一").putExtra("userGradeId", 7);
        OpenClassListActivity activity = Robolectric.buildActivity(OpenClassListActivity.class, intent).setup().get();
        com.handmark.pulltorefresh.library.PullToRefreshListView lv = activity.findViewById(R.id.opne_class_listview);
        ListView list = lv.getRefreshableView();
        // Grade 7 has three classes before any filter.
        HomeEnv.await("classes of the grade", () -> list.getAdapter().getCount() == 3);

        // The title menu opens the filter drawer.
        HomeEnv.click(activity.findViewById(R.id.title_right_menu));
        // the drawer's slide animation does not run here: let it finish opening
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.main_drawer_layout))
                .openDrawer(activity.findViewById(R.id.right_menu), false);
        GridView subjects = activity.findViewById(R.id.right_open_class_subject_grid);
        // Idles so the subject request the drawer makes can be sent before its reply is awaited.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HomeEnv.await("subjects", () -> subjects.getAdapter().getCount() > 1);
        // The maths cell is found by binding each cell's view and reading its text, so the test
        // does not depend on subject order.
        int maths = -1;
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            View cell = subjects.getAdapter().getView(i, null, subjects);
            if ("数学".contentEquals(((TextView) cell.findViewById(R.id.select_class_content)).getText())) {
                maths = i;
            }
        }
        subjects.performItemClick(null, maths, maths);
        // Submitting applies the subject filter and reloads the list.
        HomeEnv.click(activity.findViewById(R.id.open_class_submit_btn));
        // Two classes remain after the filter.
        HomeEnv.await("maths classes", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("初一数学：有理数的运算", ((TextView) row.findViewById(R.id.item_open_class_title)).getText().toString());

        // Read before the tap so the check compares with the server's current count instead of a
        // fixed number.
        long before = pv(1);
        HomeEnv.pastFastClickGuard();
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenClassListXqActivity.class.getName(), detail.getComponent().getClassName());
        // The count is reported by a request of its own, so it is polled; a failing read counts as
        // not yet and the wait goes on until its timeout.
        HomeEnv.await("view counted", () -> {
            try {
                return pv(1) == before + 1;
            } catch (Exception e) {
                return false;
            }
        });

        // Built from the exact intent the list started, so the detail screen gets the same extras
        // a real tap would pass.
        ActivityController<OpenClassListXqActivity> xq = Robolectric.buildActivity(OpenClassListXqActivity.class, detail).setup();
        ListView videos = xq.get().findViewById(R.id.open_class_xq_class_list);
        HomeEnv.await("videos", () -> videos.getAdapter().getCount() == 3);
        // The lecture count text matches the three videos in the list.
        assertEquals("共3讲", ((TextView) xq.get().findViewById(R.id.open_class_xq_class_num)).getText().toString());
        videos.performItemClick(null, 0, 0);
        Intent play = shadowOf(xq.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(HomeEnv.serverUrl() + "/static/video_11.mp4", play.getData().toString());
    }
}
