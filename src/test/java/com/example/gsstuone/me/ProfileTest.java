/*
 * Exercises the profile screen for an enrolled student (login_type 1). A name change is sent as a
 * request that the server stores in apply_for, while a gender choice is written straight to the
 * student row. The name test counts stored requests after a second attempt to show that only one
 * is filed. The gender test restores the seeded value in a finally block, so later tests sharing
 * the server see the student unchanged.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.OneSelfInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The profile screen (an enrolled student's name change goes through a request; gender saves at once). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest extends MeTestBase {

    private OneSelfInfoActivity open() {
        // login_type 1 selects the enrolled-student flow, in which a name change goes through a
        // request.
        Intent intent = new Intent().putExtra("login_type", 1);
        OneSelfInfoActivity screen = Robolectric.buildActivity(OneSelfInfoActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.oneself_info_name);
        await(() -> "张小明".equals(name.getText().toString()));
        return screen;
    }

    /**
     * Counts this student's apply_for rows whose apply_for_state equals the given state. For
     * example, after one submitted name change, requests("UPDATE_USER_INFO_NAME") returns 1.
     */
    private int requests(String state) {
        int n = 0;
        for (JsonObject a : state().where("apply_for", "student_code", "S10001")) {
            if (state.equals(a.get("apply_for_state").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void nameChangeIsRequestedOnceThenShownAsPending() {
        OneSelfInfoActivity screen = open();
        tap(screen.findViewById(R.id.oneself_info_name_layout));
        // the loading dialog shows first; wait for the request dialog itself
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.oneself_update_info_btn_layout) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The button layout being visible marks the dialog that offers a submit, as distinct from
        // the pending notice.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.oneself_update_info_btn_layout).getVisibility());
        tap(ask.findViewById(R.id.oneself_update_info_submit));
        View pending = screen.findViewById(R.id.oneself_info_having_submit);
        // The pending marker appears on the screen once the server has accepted the request.
        await(() -> pending.getVisibility() == View.VISIBLE);
        assertEquals(1, requests("UPDATE_USER_INFO_NAME"));

        // asked again, the screen only says the request is pending
        tap(screen.findViewById(R.id.oneself_info_name_layout));
        // Waits for a dialog other than the first one that carries the know button, so the earlier
        // dialog cannot satisfy the check.
        await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.oneself_update_info_know) != null);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.oneself_update_info_know).getVisibility());
        // Still one, so the second attempt filed no new request.
        assertEquals(1, requests("UPDATE_USER_INFO_NAME"));
    }

    @Test
    public void genderChosenIsSaved() {
        OneSelfInfoActivity screen = open();
        tap(screen.findViewById(R.id.oneself_info_sex_layout));
        Dialog pick = ShadowDialog.getLatestDialog();
        // Choosing the woman row and then submitting sends the new gender to the server.
        click(pick.findViewById(R.id.oneself_select_sex_woman_layout));
        click(pick.findViewById(R.id.oneself_select_sex_submit));
        JsonObject student = state().find("students", "student_code", "S10001");
        try {
            // student is the server's live row, so its usex changing to 0 shows that the save
            // reached the server.
            await(() -> student.get("usex").getAsInt() == 0);
            assertEquals("女", ((TextView) screen.findViewById(R.id.oneself_info_sex)).getText().toString());
        } finally {
            // Resets usex to 1 whether or not the checks passed, since the server and its rows are
            // shared with other tests in the JVM.
            student.addProperty("usex", 1);
        }
    }
}
