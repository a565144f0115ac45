/*
 * Rates campus service on SchoolPJActivity. The campus name appearing on the screen marks that the
 * load reply has been applied. One test scores all five star rows and checks the stored
 * evaluation. The other scores one row only and checks that the submit is refused and nothing is
 * stored.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.SchoolPJActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Rating the campus (five star rows, then /evaluation/dept/add). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchoolRatingTest extends MeTestBase {

    private SchoolPJActivity open() {
        SchoolPJActivity screen = Robolectric.buildActivity(SchoolPJActivity.class).setup().get();
        TextView campus = screen.findViewById(R.id.school_list_selected);
        await(() -> "VIP中关村校区".equals(campus.getText().toString()));
        return screen;
    }

    @Test
    public void ratingOfEveryRowIsSent() {
        SchoolPJActivity screen = open();
        // Each id names a row and then a score. For example, school_pj_one_three gives row one
        // three stars, which is sent as class_evaluate_start 3.
        int[] stars = {R.id.school_pj_one_three, R.id.school_pj_two_five, R.id.school_pj_three_four,
                R.id.school_pj_four_four, R.id.school_pj_five_five};
        for (int id : stars) {
            click(screen.findViewById(id));
        }
        // The label under row one follows its star count.
        assertEquals(screen.getString(R.string.pingjie_thrid_four),
                ((TextView) screen.findViewById(R.id.school_pj_one_content)).getText().toString());
        // The table size before submitting locates the new evaluation, which is appended at index
        // before.
        int before = state().table("evaluations").size();
        tap(screen.findViewById(R.id.submit_school_pingjia));
        await(screen::isFinishing);
        assertEquals("评价成功", toast());
        JsonObject sent = state().table("evaluations").get(before);
        assertEquals("D01", sent.get("dept_code").getAsString());
        assertEquals(3, sent.get("class_evaluate_start").getAsInt());
        assertEquals(5, sent.get("solve_problem_start").getAsInt());
    }

    @Test
    public void unratedRowStopsTheSubmit() {
        SchoolPJActivity screen = open();
        click(screen.findViewById(R.id.school_pj_one_five));
        int before = state().table("evaluations").size();
        tap(screen.findViewById(R.id.submit_school_pingjia));
        // With four rows unrated, the submit stops at this toast and the evaluations table keeps
        // its size.
        assertEquals("请您先对校区服务进行评分", toast());
        assertEquals(before, state().table("evaluations").size());
    }
}
