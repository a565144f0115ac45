package com.example.gsstuone.p09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.classModule.ClassPingJiaActivity;
import com.example.gsstuone.activity.classModule.LookJyActivity;
import com.example.gsstuone.activity.classModule.VedioActivity;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.view.NoScrollViewPager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * Job 3: a finished lesson's handouts (LookJyActivity, /lesson/getFileListV2V1), its recordings
 * (VedioActivity, /lesson/recordingList) and its rating (ClassPingJiaActivity,
 * /evaluation/course/add).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LessonScreensTest {

    @Before
    public void setUp() throws Exception {
        P09Env.app();
        P09Env.login("13800000001", "abc12345", "1001");
    }

    private static Intent lesson(Class<?> screen) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("lesson_js_id", 504L).putExtra("lesson_id", "3004").putExtra("student_code", "S10001");
    }

    @Test
    public void handoutsShowOnePagePerLectureWithATabEach() throws Exception {
        LookJyActivity activity = Robolectric.buildActivity(LookJyActivity.class, lesson(LookJyActivity.class)).setup().get();
        NoScrollViewPager pages = activity.findViewById(R.id.vp);
        P09Env.await("handouts", () -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout3).getVisibility());
        activity.findViewById(R.id.linearLayout2).performClick();
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void recordingsListOpensAVideoInThePlayer() throws Exception {
        VedioActivity activity = Robolectric.buildActivity(VedioActivity.class, lesson(VedioActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_vedio_list);
        P09Env.await("recordings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView second = list.getChildAt(1).findViewById(R.id.item_vedio_title);
        assertEquals("古诗文 第二段", second.getText().toString());
        second.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().endsWith("/static/video_3004_2.mp4"));
    }

    @Test
    public void ratingIsRefusedUntilEveryRowIsRatedThenStoredOnce() throws Exception {
        ClassListData info = new ClassListData();
        info.setLesson_id("3004");
        info.setLesson_type(1);
        info.setTeacher_id("T01");
        info.setCourse_name("语文");
        info.setSegment_name("古诗文");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClassPingJiaActivity.class).putExtra("class_info", info);
        ClassPingJiaActivity activity = Robolectric.buildActivity(ClassPingJiaActivity.class, intent).setup().get();

        activity.findViewById(R.id.item_pj_one_five).performClick();
        activity.findViewById(R.id.item_pj_two_three).performClick();
        activity.findViewById(R.id.submit_pingjia).performClick();
        assertEquals("请您对老师的反馈总结进行评价", P09Env.toast());
        assertTrue(evaluations().isEmpty());

        shadowOf(Looper.getMainLooper()).idle(); // the submit button takes one tap per frame
        activity.findViewById(R.id.item_pj_three_four).performClick();
        ((EditText) activity.findViewById(R.id.etContent)).setText("  讲得清楚  ");
        activity.findViewById(R.id.submit_pingjia).performClick();
        P09Env.await("stored rating", () -> evaluations().size() == 1);
        JsonObject row = evaluations().get(0);
        assertEquals("5", row.get("earnestly").getAsString());
        assertEquals("3", row.get("clear_easy").getAsString());
        assertEquals("4", row.get("summary").getAsString());
        assertEquals("讲得清楚", row.get("content").getAsString());
        P09Env.await("screen closed", activity::isFinishing);
    }

    private static List<JsonObject> evaluations() {
        return P09Env.state().where("course_evaluations", "lesson_id", "3004");
    }
}
