/*
 * Walks a new student through the first profile form: name, gender, a grade picked on a separate
 * grade screen, then saving. The grade step is wired by hand: the form's start-for-result intent
 * is used to build the grade screen, and that screen's result code and intent are fed back into
 * the form with receiveResult before the form is submitted. The test ends by reading the student's
 * row from the server state and checking each saved field.
 */
package com.example.gsstuone.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.MainActivity;
import com.example.gsstuone.activity.loginModule.OneSelfEditActivity;
import com.example.gsstuone.activity.oneselfModule.SelectOneClassActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.State;

/** A new student's first profile: name, gender, grade from the grade screen. */
@RunWith(RobolectricTestRunner.class)
public class OneSelfEditActivityTest {

    @BeforeClass
    public static void startServer() {
        LoginEnv.server();
    }

    @Test
    public void profileWithGradePickedOnTheGradeScreenIsSaved() throws Exception {
        // loggedIn returns the student's JSON, whose student_code is used at the end to find the
        // saved row.
        JsonObject student = LoginEnv.loggedIn("13900000123", "");
        OneSelfEditActivity edit = Robolectric.buildActivity(OneSelfEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.oneself_edit_name)).setText("王小明");
        LoginEnv.click(edit.findViewById(R.id.edit_select_nan));

        // The grade field opens the grade screen for a result.
        LoginEnv.click(edit.findViewById(R.id.oneselef_edit_class));
        // Robolectric only records the start; the recorded intent and request code are what the
        // test replays into the grade screen.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SelectOneClassActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(17, pick.requestCode);

        // The grade screen lists the server's grades; tapping 初二 answers result 18 with its id.
        ActivityController<SelectOneClassActivity> grades = Robolectric.buildActivity(SelectOneClassActivity.class, pick.intent).setup();
        GridView grid = grades.get().findViewById(R.id.select_calss_grid);
        // The adapter may still be null while the grade list loads, so it is checked before the
        // count of 12 and before row 7 is requested.
        LoginEnv.await("the grade list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
        // getView builds row 7 on demand, so its label can be checked without laying out the grid.
        View row = grid.getAdapter().getView(7, null, grid);
        assertEquals("初二", ((TextView) row.findViewById(R.id.select_class_item_name)).getText().toString());
        // Position 7 is the zero-based eighth entry; the grade_id expected on the saved row is 8.
        grid.performItemClick(row, 7, 7);
        assertEquals(18, shadowOf(grades.get()).getResultCode());
        Intent result = shadowOf(grades.get()).getResultIntent();
        // Delivers the grade screen's result to the form as if the user had come back, which must
        // fill the grade field with the picked label.
        shadowOf(edit).receiveResult(pick.intent, 18, result);
        assertEquals("初二", ((TextView) edit.findViewById(R.id.oneselef_edit_class)).getText().toString());

        LoginEnv.click(edit.findViewById(R.id.oneself_edit_btn));
        Intent[] next = new Intent[1];
        // Saving is asynchronous; the condition captures the main screen intent in next[0] for the
        // assertion that follows.
        LoginEnv.await("the main screen", () -> (next[0] = shadowOf(edit).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        JsonObject saved = LoginEnv.server().state().find("students", "student_code", student.get("student_code").getAsString());
        assertEquals("王小明", State.str(saved, "uname"));
        // usex 1 follows from clicking edit_select_nan, grade_id 8 from row 7, and is_perfect must
        // read 1 once the form is saved.
        assertEquals(1, State.num(saved, "usex", -1));
        assertEquals(8, State.num(saved, "grade_id", -1));
        assertEquals(1, State.num(saved, "is_perfect", -1));
    }
}
