/*
 * Drives the Classes screen against the local server. Each test waits for a tab's list to fill,
 * finds rows by course name, clicks, and then checks both the intent that was started and what the
 * server recorded. Server-side counts are taken before a click and compared after it, so rows
 * already present do not matter. All waiting goes through ClassesEnv.await, which advances the
 * paused main looper while replies arrive on request threads.
 */
package com.example.gsstuone.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.classModule.StudyTaskActivity;
import com.example.gsstuone.activity.classModule.StudyTaskFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;

/**
 * The Classes tab (StudyTaskActivity, two StudyTaskFragment tabs over
 * /lesson/listV4) and entering a lesson from a row: live parameters (/lesson/getVideoPlaybackV3),
 * the attendance report for a live lesson, then GsLiveManager.start opens the SDK's router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassesTabTest {
    /**
     * Class name the started intent must target when a lesson is entered.
     */
    private static final String ROUTER = "com.callerex.gsl.gslsaascore.router.GslRouterActivity";
    private StudyTaskActivity activity;

    @Before
    public void setUp() throws Exception {
        ClassesEnv.app();
        ClassesEnv.login("13800000001", "abc12345", "1001");
        // Built only after the app is configured and the student's login is stored, so the screen
        // starts with both in place.
        activity = Robolectric.buildActivity(StudyTaskActivity.class).setup().get();
    }

    private StudyTaskFragment tab(int index) throws Exception {
        // Tab fragments appear only after the main looper runs, so this polls until the fragment
        // for this position has a view.
        ClassesEnv.await("tab " + index, () -> fragment(index) != null);
        return fragment(index);
    }

    private StudyTaskFragment fragment(int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The instanceof check comes first, so getArguments() is read only on
            // StudyTaskFragment instances; fragments whose view is not yet created are skipped.
            if (f instanceof StudyTaskFragment && f.getArguments().getInt("index") == index && f.getView() != null) {
                return (StudyTaskFragment) f;
            }
        }
        return null;
    }

    private static PullToRefreshListView listOf(Fragment f) {
        return f.requireView().findViewById(R.id.ptrListView);
    }

    private static ListAdapter rows(Fragment f) {
        ListAdapter a = listOf(f).getAdapter();
        // The pull-to-refresh list wraps its adapter when it has header or footer views;
        // unwrapping keeps the count and positions to data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(Fragment f, String courseName) {
        ListAdapter a = rows(f);
        for (int i = 0; i < a.getCount(); i++) {
            // Builds a fresh row view for each position, with no recycled view, so a row is found
            // even if the list was never laid out.
            View v = a.getView(i, null, listOf(f).getRefreshableView());
            if (courseName.equals(((TextView) v.findViewById(R.id.name)).getText().toString())) {
                return v;
            }
        }
        // Fails the test rather than returning null when no row carries the name.
        throw new AssertionError("no row " + courseName);
    }

    private List<JsonObject> attendance(String lessonId) {
        // Attendance reports the server has stored for this lesson, matched on segment_id.
        return ClassesEnv.state().where("attendance", "segment_id", lessonId);
    }

    @Test
    public void enteringTodaysLiveLessonReportsAttendanceAndOpensTheLiveRouter() throws Exception {
        StudyTaskFragment today = tab(0);
        // Three rows are expected for today; await fails after ten seconds otherwise.
        ClassesEnv.await("today's lessons", () -> rows(today).getCount() == 3);
        assertEquals("进行中", ((TextView) ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabLayout))
                .getTabAt(0).getCustomView()).getText().toString());

        View live = row(today, "数学 函数与方程");
        Button enter = live.findViewById(R.id.button);
        assertEquals("进入学习", enter.getText().toString());
        // Counted before the click, so the new report can be found by position whatever was
        // already stored.
        int before = attendance("3001").size();
        enter.performClick();
        // peek leaves the intent in place for getNextStartedActivity below.
        ClassesEnv.await("router", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent router = shadowOf(activity).getNextStartedActivity();
        assertEquals(ROUTER, router.getComponent().getClassName());
        LiveParams params = (LiveParams) router.getSerializableExtra("LiveParams");
        assertEquals("gsl_app", params.appId);
        assertEquals("9001", params.liveId);
        assertEquals("9001", params.roomId);
        assertEquals("S10001", params.userId);
        assertEquals("张小明", params.userName);
        assertEquals("student", params.role);
        // The expiry is in seconds, hence the current time divided by 1000.
        assertTrue(params.expire > System.currentTimeMillis() / 1000);

        // The report can land after the router has started, so its arrival is awaited separately;
        // get(before) is the row appended by this click.
        ClassesEnv.await("attendance", () -> attendance("3001").size() == before + 1);
        JsonObject report = attendance("3001").get(before);
        assertEquals("1", report.get("course_type").getAsString());
        assertEquals("S10001", report.get("student_code").getAsString());
        assertEquals("王老师", report.get("teacher_name").getAsString());
    }

    @Test
    public void finishedTabOpensPlaybackWithoutAttendanceAndIgnoresLessonsNotOpen() throws Exception {
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab is selected before it is awaited, so its fragment gets created.
        StudyTaskFragment finished = tab(1);
        ClassesEnv.await("all lessons up to today", () -> rows(finished).getCount() == 6);
        // one page holds them all: pulling up is turned off once the list is complete
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // PULL_FROM_START means the list can now only be refreshed by pulling down.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, listOf(finished).getMode());

        View notOpen = row(finished, "化学 离子反应");
        assertEquals("回放生成中", ((Button) notOpen.findViewById(R.id.button)).getText().toString());
        // This button must start nothing: after half a second of looper time, no intent is
        // waiting.
        notOpen.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        int before = attendance("3004").size();
        View ended = row(finished, "语文 古诗文");
        assertEquals("查看回放", ((Button) ended.findViewById(R.id.button)).getText().toString());
        // Here the whole row is clicked rather than its button.
        ended.performClick();
        ClassesEnv.await("router", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent router = shadowOf(activity).getNextStartedActivity();
        assertEquals(ROUTER, router.getComponent().getClassName());
        assertEquals("9004", ((LiveParams) router.getSerializableExtra("LiveParams")).liveId);
        // Gives any attendance request sent from a background thread time to reach the server, so
        // an unwanted report would show in the count.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Playback must not add an attendance report.
        assertEquals(before, attendance("3004").size());
    }
}
