/*
 * Drives the two lesson-hour screens under Robolectric. Each screen is reached through its ARouter
 * path with the student code S10001, and the activity is then built from the intent that routing
 * started. The tests wait on the main looper, through the base class's await, until server replies
 * fill the RecyclerView. They then check the row text. For the monthly screen they also check that
 * confirming changes both the server's issue row and the button.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.submitClassModule.SubmitMonthClassTimeActivity;
import com.example.gsstuone.activity.submitClassModule.SumOrWinterVacationActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Lesson hours to confirm, opened by their ARouter paths. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LessonHoursTest extends MeTestBase {

    /**
     * Navigation does not run the activity. It only records the started intent on the application
     * shadow, which is taken back so the screen can be built from that exact intent with its
     * studentCode extra.
     */
    private static Intent route(String path) {
        ARouter.getInstance().build(path).withString("studentCode", "S10001").navigation();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A holder for a position exists only after the adapter has data and layout has run, so this
     * waits for it first. Each call looks the holder up again instead of keeping one that a
     * refresh may rebind.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void monthlyHoursAreConfirmedOnceAndTheListRefreshes() {
        Intent intent = route("/submitClass/SubmitMonthClassTimeActivity");
        // The route must resolve to the monthly screen before that screen is built from the
        // intent.
        assertEquals(SubmitMonthClassTimeActivity.class.getName(), intent.getComponent().getClassName());
        SubmitMonthClassTimeActivity screen = Robolectric.buildActivity(SubmitMonthClassTimeActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Button confirm = row(list, 0).itemView.findViewById(R.id.item_submit_class_time_btn);
        assertEquals("2024年5月课时", ((TextView) row(list, 0).itemView.findViewById(R.id.item_submit_class_time_title)).getText().toString());
        assertEquals("确认上课", confirm.getText().toString());

        // The issue row is fetched before the click, so the same JsonObject can be read afterwards
        // to see the server change its sureState.
        JsonObject issue = state().find("lesson_issues", "issueId", "1");
        click(confirm);
        // The button is read again from a fresh row-0 holder inside the wait, because the list
        // refreshes after confirming and the earlier holder may no longer be bound.
        await(() -> "您已确认".equals(((Button) row(list, 0).itemView.findViewById(R.id.item_submit_class_time_btn)).getText().toString()));
        assertEquals(1, issue.get("sureState").getAsInt());
        assertEquals("课时确认成功", toast());

        // the confirmed month's greyed button sends no second confirmation
        assertFalse(row(list, 0).itemView.findViewById(R.id.item_submit_class_time_btn).performClick());
    }

    @Test
    public void holidayHoursShowEachSubject() {
        Intent intent = route("/submitClass/SumOrWinterVacationActivity");
        SumOrWinterVacationActivity screen = Robolectric.buildActivity(SumOrWinterVacationActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.winterOrSumTitle);
        // The title is filled from the reply, so it showing the term name marks that the data has
        // arrived before the list is counted.
        await(() -> "2024年暑假课时".equals(title.getText().toString()));
        RecyclerView list = screen.findViewById(R.id.winterOrSumRecyclerView);
        // The seeded holiday term has two subjects, one row each. Row 0's subject time reads 20.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("20", ((TextView) row(list, 0).itemView.findViewById(R.id.itemClassTimeSubjectTime)).getText().toString());
    }
}
