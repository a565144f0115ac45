/*
 * Drives the password login screen against the shared server, checking a successful login, a
 * refused one and the hand-off to SMS login. The login helper fills phone and password, clicks the
 * login_select_check view and then the login button, and returns the activity for the tests to
 * inspect. A success is judged on three things: the next started activity, the stored logintoken
 * matching a session the server holds, and the student cached by StorageManager.
 */
package com.example.gsstuone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.MainActivity;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.loginModule.LoginPawActivity;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Password login, and the way back to SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginPawActivityTest {

    @BeforeClass
    public static void startServer() {
        // Touches the shared server once so it exists before the first screen of this class is
        // built; the return value is not needed here.
        LoginEnv.server();
    }

    private LoginPawActivity login(String phone, String password) {
        LoginPawActivity activity = Robolectric.buildActivity(LoginPawActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone_content)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_paw_content)).setText(password);
        // The login_select_check view is clicked before the login button on every call, so each
        // test logs in with it toggled once.
        activity.findViewById(R.id.login_select_check).performClick();
        activity.findViewById(R.id.login_paw_btn).performClick();
        return activity;
    }

    @Test
    public void rightPasswordLogsIntoTheMainScreen() {
        LoginPawActivity activity = login("13800000002", "abc12345");

        Intent[] next = new Intent[1];
        // The condition stores the intent it found in next[0] as a side effect, so the assertions
        // below read the same intent that satisfied it; a one-element array is used because a
        // lambda can only capture effectively final locals.
        LoginEnv.await("the main screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        String token = SharedPreferenceTokenManager.getInstance().getString("logintoken", "");
        // The token saved on the device must name a session the server actually holds, not merely
        // be present.
        assertNotNull(LoginEnv.server().state().session(token));
        // Logging in with phone 13800000002 must leave student code S10003 in storage slot 101.
        assertEquals("S10003", StorageManager.loadStu(101).getStudent_code());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginPawActivity activity = login("13800000002", "abc99999");

        // The refusal shows only as a toast, so the condition is on the toast text rather than on
        // a started activity.
        LoginEnv.await("the refusal", () -> "账号或密码错误".equals(LoginEnv.toast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The token lookup returns its default, showing the refused login wrote no token.
        assertEquals("", SharedPreferenceTokenManager.getInstance().getString("logintoken", ""));
    }

    @Test
    public void switchingToSmsLoginTakesTheTypedPhone() {
        // The start intent supplies one phone, but the field is then overwritten, so the extra
        // checked below proves the typed number is what gets passed on.
        Intent start = new Intent().putExtra("login_phone", "13800000001");
        LoginPawActivity activity = Robolectric.buildActivity(LoginPawActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone_content)).setText("13800000002");
        activity.findViewById(R.id.login_password).performClick();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("13800000002", sms.getStringExtra("loginPhoneStr"));

        // A number that is not a phone is not carried over.
        ((EditText) activity.findViewById(R.id.login_phone_content)).setText("1380");
        // The title view also leads to SMS login; with only four digits in the field the extra is
        // still set, but empty.
        activity.findViewById(R.id.title_content).performClick();
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("loginPhoneStr"));
    }
}
