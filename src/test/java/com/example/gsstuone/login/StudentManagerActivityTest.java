/*
 * Opens the family-member list for student S10001, taps the second entry to edit it, renames the
 * member and checks on the server that the grade survived the save. The grade travels from the
 * list to the edit screen as the memberGrade intent extra, and the saved member row must still
 * carry it after the form submits the new name.
 */
package com.example.gsstuone.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.wholeModule.StudentManagerActivity;
import com.example.gsstuone.activity.wholeModule.StudentManagerUpdateActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** Family members: the list, and editing a member. */
@RunWith(RobolectricTestRunner.class)
public class StudentManagerActivityTest {

    @BeforeClass
    public static void startServer() {
        LoginEnv.server();
    }

    @Test
    public void listShowsTheStudentThenTheMembersAndEditKeepsTheGrade() throws Exception {
        LoginEnv.loggedIn("13800000001", "1001");
        StudentManagerActivity list = Robolectric.buildActivity(StudentManagerActivity.class,
                new Intent().putExtra("studentCode", "S10001")).setup().get();
        RecyclerView rv = list.findViewById(R.id.studentManagerRecycler);
        // The list must hold two entries for this student, the student first and then the member,
        // before any row is touched.
        LoginEnv.await("the member list", () -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at exactly 600 by 800 pixels before position 1 is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 800);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The started intent is read from the application's shadow rather than from the list
        // activity's.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentManagerUpdateActivity.class.getName(), edit.getComponent().getClassName());
        // Position 1 is the member, whose grade 3 must be handed to the form.
        assertEquals(3, edit.getIntExtra("memberGrade", -1));

        StudentManagerUpdateActivity form = Robolectric.buildActivity(StudentManagerUpdateActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.studentManagerEditName)).setText("张小光");
        LoginEnv.click(form.findViewById(R.id.studentManagerButton));
        // The form finishing is taken as the sign that the save completed; only then is the server
        // state read.
        LoginEnv.await("the form to close", form::isFinishing);

        JsonObject member = LoginEnv.server().state().find("student_members", "member_name", "张小光");
        // The row is found by its new name, and its member_grade must still be 3.
        assertEquals(3, State.num(member, "member_grade", -1));
    }
}
