/*
 * Logs in as the phone's first student, stores that student in slot 101, opens the Me tab and
 * switches to the other student through the picker dialog. The dialog is found with ShadowDialog,
 * its RecyclerView is laid out by hand so the second row's holder exists, and the second row is
 * chosen before the submit button. Success is checked twice: the stored logintoken must map to a
 * server session for uid 1002, and storage slot 101 must now hold that student.
 */
package com.example.gsstuone.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.OneSelfTwoActivity;
import com.example.stuInfo.StudentData;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Switching to the phone's other student from the Me tab header. */
@RunWith(RobolectricTestRunner.class)
public class SwitchStudentTest {

    @BeforeClass
    public static void startServer() {
        LoginEnv.server();
    }

    @Test
    public void pickingTheOtherStudentMovesTheSessionToIt() throws Exception {
        // The switch asks for the storage permission; with it, login keeps the student on storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject first = LoginEnv.loggedIn("13800000001", "1001");
        // Slot 101 is seeded with the first student so the final read shows it was replaced by the
        // second, not just filled.
        StorageManager.saveStu(new Gson().fromJson(first, StudentData.class), 101);

        OneSelfTwoActivity me = Robolectric.buildActivity(OneSelfTwoActivity.class).setup().get();
        LoginEnv.click(me.findViewById(R.id.oneself_stu_qiehuan));
        // The dialog may exist before its content is set, so both the latest dialog and its
        // dialog_rv are required.
        LoginEnv.await("the student picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rv) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rv = picker.findViewById(R.id.dialog_rv);
        LoginEnv.await("both students", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // View holders exist only after layout, hence the fixed 600 by 800 measure and layout
        // before position 1 is read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 800);
        // The click goes to the dialog_lv_box view inside row 1, not to the row itself, and submit
        // is pressed only after that choice.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dialog_lv_box).performClick();
        picker.findViewById(R.id.dialog_btn_submit).performClick();

        LoginEnv.await("the other student's session", () -> {
            // The token is reread on every check, since the switch must store a new token whose
            // session belongs to uid 1002.
            JsonObject s = LoginEnv.server().state().session(SharedPreferenceTokenManager.getInstance().getString("logintoken", ""));
            return s != null && "1002".equals(s.get("uid").getAsString());
        });
        assertEquals("1002", StorageManager.loadStu(101).getUid());
    }
}
