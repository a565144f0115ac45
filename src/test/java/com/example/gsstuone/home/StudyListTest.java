/*
 * Runs the practice-list and coaching-plan activities under Robolectric with the main looper
 * paused, after HomeEnv sets up the app and logs a student in. Each test builds an activity and
 * waits through HomeEnv.await until its list has the expected rows. It then clicks a row or button
 * and reads the started intent or the server's unread count. The last test reads the BindView and
 * OnClick annotations by reflection to check the ids the activity declares.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.gsstuone.R;
import com.example.gsstuone.ServerEnv;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.homeModule.FuDaoListActivity;
import com.example.gsstuone.activity.homeModule.StudyListCePingActivity;
import com.example.gsstuone.fragment.study.StudyAllFragment;
import com.example.gsstuone.fragment.study.StudyWeiFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The practice list (StudyListCePingActivity: four tabs of /examing/getExamList) opens a
 * test or its report page; the coaching plans (FuDaoListActivity) mark a new plan as read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StudyListTest {
    /**
     * The login response; its token is passed to the plan activity and must appear in the started
     * URLs.
     */
    private JsonObject student;

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
        student = HomeEnv.login("13800000001", "abc12345", "1001");
    }

    /**
     * requireView throws if the fragment has no view yet.
     */
    private static ListView listOf(Fragment f) {
        return f.requireView().findViewById(R.id.fragment_lseesion);
    }

    @Test
    public void practiceListStartsATestAndOpensAReport() throws Exception {
        StudyListCePingActivity activity = Robolectric.buildActivity(StudyListCePingActivity.class).setup().get();
        Fragment all = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudyAllFragment).findFirst().get();
        // Four rows are expected from the served exam list; the await ends once the adapter has
        // that many.
        HomeEnv.await("all exams", () -> listOf(all).getAdapter() != null && listOf(all).getAdapter().getCount() == 4);

        ListView list = listOf(all);
        // Passing no convertView makes the adapter build a fresh row for position 0, whose button
        // is then clicked directly.
        View first = list.getAdapter().getView(0, null, list);
        TextView button = first.findViewById(R.id.item_fragment_right_icon);
        assertEquals("开始练习", button.getText().toString());
        button.performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so the later call
        // returns the report page, not this one.
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(1, test.getIntExtra("start_exam", 0));
        assertTrue(test.getStringExtra("url").contains("#/answer?token=" + student.get("token").getAsString()));
        assertTrue(test.getStringExtra("url").contains("&paper_id=9001"));

        // Row 3, the fourth, has a button that leads to the report page, with studyed_exam 1
        // rather than start_exam.
        View reported = list.getAdapter().getView(3, null, list);
        TextView report = reported.findViewById(R.id.item_fragment_right_icon);
        assertEquals("练习报告", report.getText().toString());
        report.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").contains("#/report?id=504"));
        assertEquals(1, page.getIntExtra("studyed_exam", 0));
    }

    @Test
    public void theTabItOpensOnIsTheOneHighlighted() throws Exception {
        // type 1 should open the second tab: text_two gets the highlight colour and text_fuor the
        // plain one.
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), StudyListCePingActivity.class).putExtra("type", 1);
        StudyListCePingActivity activity = Robolectric.buildActivity(StudyListCePingActivity.class, intent).setup().get();
        assertEquals(Color.parseColor("#14CC61"), ((TextView) activity.findViewById(R.id.text_two)).getCurrentTextColor());
        assertEquals(Color.parseColor("#626273"), ((TextView) activity.findViewById(R.id.text_fuor)).getCurrentTextColor());

        Fragment toDo = null;
        // The loop keeps the last StudyWeiFragment it finds.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyWeiFragment) {
                toDo = f;
            }
        }
        Fragment shown = toDo;
        // Two exams are expected on this tab.
        HomeEnv.await("exams to practise", () -> listOf(shown).getAdapter() != null && listOf(shown).getAdapter().getCount() == 2);
    }

    @Test
    public void openingANewCoachingPlanMarksItRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), FuDaoListActivity.class)
                .putExtra("studentCode", "S10001").putExtra("token", student.get("token").getAsString());
        FuDaoListActivity activity = Robolectric.buildActivity(FuDaoListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.fudao_recycle_list);
        HomeEnv.await("plans", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("辅导方案", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // The unread count before the click, read straight from the server.
        int before = tipsNum();

        // The RecyclerView has no children until it is measured and laid out, so getChildAt(0)
        // needs this pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0).findViewById(R.id.item_fragment_layout);
        row.performClick();
        // Waits with peek, which leaves the intent queued, before taking it with
        // getNextStartedActivity.
        HomeEnv.await("plan page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("counseling-programe?id=701"));
        // Opening the first plan must lower the server's count by exactly one.
        assertEquals(before - 1, tipsNum());
    }

    private static int tipsNum() throws Exception {
        // Parses data.num from the response; a missing field throws rather than giving 0.
        return JsonParser.parseString(HomeEnv.get("/coach/tipsNum?student_code=S10001")).getAsJsonObject()
                .getAsJsonObject("data").get("num").getAsInt();
    }

    @Test
    public void theTitleAndBackTheActivityDeclaresAreTheBoundOnes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), FuDaoListActivity.class)
                .putExtra("studentCode", "S10001").putExtra("token", student.get("token").getAsString());
        FuDaoListActivity activity = Robolectric.buildActivity(FuDaoListActivity.class, intent).setup().get();
        // getField finds only public fields, so mTiltle must stay public; the id comes from its
        // BindView annotation rather than being repeated here.
        int title = FuDaoListActivity.class.getField("mTiltle").getAnnotation(BindView.class).value();
        assertSame(activity.mTiltle, activity.findViewById(title));
        // Clicks the first view id in the OnClick annotation of backView; finishing shows the
        // handler is bound to that view.
        ServerEnv.click(activity.findViewById(FuDaoListActivity.class.getMethod("backView").getAnnotation(OnClick.class).value()[0]));
        assertTrue(activity.isFinishing());
    }
}
