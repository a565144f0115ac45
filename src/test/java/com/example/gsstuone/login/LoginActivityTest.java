/*
 * Drives the SMS login screen against the local server from LoginEnv. typePhoneAndSendCode opens
 * the screen and requests a code. It waits until the server holds that code and the countdown
 * shows. typeCodeAgreeAndLogin then fills the code, ticks the agreement and taps login.
 * awaitNextActivity polls for the screen that login opens. The tests compare what the app stored,
 * the token and the student record, with the server's sessions and students. A code must be sent
 * before it can be read back from the server state.
 */
package com.example.gsstuone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.MainActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.loginModule.OneSelfEditActivity;
import com.example.stuInfo.StudentData;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * LoginEnv.server reuses a server another test class already started in this JVM, since the
     * app keeps the first address it was given.
     */
    @BeforeClass
    public static void startServer() {
        LoginEnv.server();
    }

    /**
     * Set by typePhoneAndSendCode or directly by a test; the other helpers read it and must run
     * after it is set.
     */
    private LoginActivity activity;

    private void typePhoneAndSendCode(String phone) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        activity.findViewById(R.id.login_send_yam).performClick();
        LocalServer s = LoginEnv.server();
        // Both conditions must hold: the server has issued a code, and the countdown view shows
        // that the send reply was handled on the main looper.
        LoginEnv.await("the SMS code", () -> s.state().smsCode(phone) != null
                && activity.findViewById(R.id.login_send_yam_time).getVisibility() == View.VISIBLE);
    }

    private void typeCodeAgreeAndLogin(String code) {
        ((EditText) activity.findViewById(R.id.login_yzm)).setText(code);
        // Ticking the agreement first matters: without it the login tap only shows the toast the
        // last test checks.
        activity.findViewById(R.id.login_select_check_layout).performClick();
        activity.findViewById(R.id.login_btn).performClick();
    }

    private Intent awaitNextActivity() {
        // The one-element array lets the lambda keep the intent, which getNextStartedActivity
        // removes from the queue on the read that finds it.
        Intent[] next = new Intent[1];
        LoginEnv.await("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void phoneWithTwoStudentsPicksOneAndLogsIntoTheMainScreen() {
        String phone = "13800000001";
        typePhoneAndSendCode(phone);
        // The real code is read back from server state, so the test never depends on which code
        // was sent.
        typeCodeAgreeAndLogin(LoginEnv.server().state().smsCode(phone));

        // Two students share the phone: the picker opens; choose the second one.
        LoginEnv.await("the student picker", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rv) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rv = picker.findViewById(R.id.dialog_rv);
        // The dialog's list is never laid out by itself here, so it is measured and laid out at
        // 600 by 800 to create the view holders that the click below needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 800);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Position 1 picks the second of the two students, the one whose uid 1002 is checked
        // below.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dialog_lv_box).performClick();
        ((Button) picker.findViewById(R.id.dialog_btn_submit)).performClick();

        Intent next = awaitNextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The empty default makes a missing token fail the session lookup instead of throwing.
        String token = SharedPreferenceTokenManager.getInstance().getString("logintoken", "");
        JsonObject session = LoginEnv.server().state().session(token);
        assertNotNull("the stored token opens a session", session);
        // The session opened by the stored token must belong to the picked student, not to the
        // first.
        assertEquals("1002", session.get("uid").getAsString());
        StudentData stored = StorageManager.loadStu(101);
        assertEquals("1002", stored.getUid());
        assertEquals("张小红", stored.getUname());
    }

    @Test
    public void newPhoneLogsInAndOpensTheProfileForm() {
        // The server has no student for this phone, so login takes the new-student path.
        String phone = "13900000099";
        typePhoneAndSendCode(phone);
        typeCodeAgreeAndLogin(LoginEnv.server().state().smsCode(phone));

        Intent next = awaitNextActivity();
        assertEquals(OneSelfEditActivity.class.getName(), next.getComponent().getClassName());
        StudentData stored = StorageManager.loadStu(101);
        assertEquals(phone, stored.getLogin_phone());
        // A first login's type 3 is kept as 2 (prospective) once stored.
        assertEquals(2, stored.getType());
        // The server must also have created a student row for the new phone.
        assertNotNull(LoginEnv.server().state().find("students", "login_phone", phone));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        String phone = "13800000002";
        typePhoneAndSendCode(phone);
        String sent = LoginEnv.server().state().smsCode(phone);
        // Choosing whichever of the two codes differs from the sent one guarantees a wrong code
        // without knowing the real one.
        typeCodeAgreeAndLogin(sent.equals("000000") ? "111111" : "000000");

        // The refusal text comes from the server's reply, so it is awaited rather than read at
        // once.
        LoginEnv.await("the refusal", () -> "验证码错误".equals(LoginEnv.toast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing stored, no screen opened and the activity still open: the failed login changed
        // no state.
        assertEquals("", SharedPreferenceTokenManager.getInstance().getString("logintoken", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithoutTheAgreementTickedAsksForIt() {
        // No code is requested; the agreement is still unticked, so login is refused before any
        // request is made.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText("13800000002");
        ((EditText) activity.findViewById(R.id.login_yzm)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();

        // The toast is read straight after the tap with no waiting.
        assertEquals("请勾选以下协议", LoginEnv.toast());
        // An empty phone never enables the send button.
        ((EditText) activity.findViewById(R.id.login_phone)).setText("");
        // Clearing the phone must leave the send button unclickable.
        assertFalse(activity.findViewById(R.id.login_send_yam).isClickable());
    }
}
