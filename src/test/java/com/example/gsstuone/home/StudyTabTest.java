/*
 * Exercises StudyActivity for two students: 1001, whose counts and card navigation are checked,
 * and 1003, who gets the buy-a-course panel instead of the swipe list. setUp only configures the
 * app, and each test logs in its own account first, because the logged-in student decides which
 * layout the activity shows. The first test waits until all three count texts match together. It
 * then taps each card in turn and consumes the started intent with getNextStartedActivity, so each
 * card's check sees only its own start.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.homeModule.FuDaoListActivity;
import com.example.gsstuone.activity.homeModule.StudyActivity;
import com.example.gsstuone.activity.homeModule.StudyListCePingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The Study tab (StudyActivity) shows the student's counts (practice, wrong questions, new
 * coaching plans) and its cards lead to the practice list, the wrong-question book and the plans;
 * a student without a formal course sees the prompt to buy one instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StudyTabTest {

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
    }

    /**
     * Reads a view's current text as a String and throws ClassCastException if the id names a view
     * that is not a TextView.
     */
    private static String text(StudyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsShowAndCardsLeadToPracticeWrongBookAndPlans() throws Exception {
        // The token from the login reply is kept because the wrong-question book URL must end with
        // that same token.
        String token = HomeEnv.login("13800000001", "abc12345", "1001").get("token").getAsString();
        StudyActivity activity = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // The three counts sit in one condition so the wait ends only when every one of them is
        // set; the practice text ends with a trailing space, which must match exactly.
        HomeEnv.await("counts", () -> text(activity, R.id.item_study_ceping_content_num).equals("有2个待练习 ")
                && text(activity, R.id.study_center_wrong_num).equals("错题数 17")
                && text(activity, R.id.study_center_fudao_num).equals("新辅导方案 2"));
        assertEquals(View.GONE, activity.findViewById(R.id.study_center_not_layout).getVisibility());

        HomeEnv.click(activity.findViewById(R.id.item_study_ceping_layout));
        // The practice card's start is read straight after the click with no wait, so that start
        // has to happen during the click itself.
        assertEquals(StudyListCePingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        HomeEnv.click(activity.findViewById(R.id.study_center_wrong_layout));
        // The wrong-question card, unlike the practice card, needs a wait before its intent shows
        // up.
        HomeEnv.await("wrong-question book", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), book.getComponent().getClassName());
        // The query carries the student code, grade 7, the name, the grade name and the login
        // token, in that order.
        assertTrue(book.getStringExtra("url").contains("#/correcting-book-list?student_code=S10001&grade=7&student_name=张小明&grade_name=初一&token=" + token));

        HomeEnv.click(activity.findViewById(R.id.study_center_fudao_layout));
        // No wait is needed here, because the plans card has already started FuDaoListActivity
        // when the click returns.
        Intent plans = shadowOf(activity).getNextStartedActivity();
        assertEquals(FuDaoListActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("S10001", plans.getStringExtra("studentCode"));
    }

    @Test
    public void aStudentWithoutAFormalCourseIsAskedToBuyOne() throws Exception {
        HomeEnv.login("13800000002", "abc12345", "1003");
        StudyActivity activity = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // These checks run right after setup with no wait, so the panel switch for student 1003 is
        // made during setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.study_center_not_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_swipe).getVisibility());
        assertEquals("请购买课程后，体验多样化服务", text(activity, R.id.fragment_not_tv));
    }
}
