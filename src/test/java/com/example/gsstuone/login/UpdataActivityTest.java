/*
 * Covers the two-step forgotten-password flow: the first screen requests an SMS code and checks
 * it, the second takes the new password twice and on success opens password login. The code is
 * read from the server state and typed in, and the first screen's next intent is passed straight
 * into the second screen, carrying phone and code as extras. The first test really changes the
 * seed user's password on the shared server, so it records the old one in seedPassword and the
 * @After hook writes it back.
 */
package com.example.gsstuone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.loginModule.LoginPawActivity;
import com.example.gsstuone.activity.updataPawModule.UpdataActivity;
import com.example.gsstuone.activity.updataPawModule.UpdataPawActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** Forgotten password: phone and SMS code, then the new password twice. */
@RunWith(RobolectricTestRunner.class)
public class UpdataActivityTest {

    @BeforeClass
    public static void startServer() {
        LoginEnv.server();
    }

    /**
     * JUnit builds a new instance for each test, so this is null unless the current test recorded
     * a password, and restorePassword then does nothing.
     */
    private String seedPassword;

    /** The JVM's one server stand-in serves the other tests too: the seed user keeps its password. */
    @After
    public void restorePassword() {
        if (seedPassword != null) {
            // Writes the recorded value straight into the server's users row so later tests log in
            // with the original password.
            LoginEnv.server().state().find("users", "phone", "13800000001").addProperty("password", seedPassword);
        }
    }

    @Test
    public void codeThenNewPasswordChangesItAndOpensPasswordLogin() {
        String phone = "13800000001";
        // Captured before any screen runs, so the value restored afterwards is the original one.
        seedPassword = State.str(LoginEnv.server().state().find("users", "phone", phone), "password");
        UpdataActivity first = Robolectric.buildActivity(UpdataActivity.class,
                new Intent().putExtra("strPhone", phone)).setup().get();
        first.findViewById(R.id.updata_send_yam).performClick();
        // Both the stored code and the visible updata_send_yam_time view are required, so the send
        // request has been answered on both sides before the code is read.
        LoginEnv.await("the SMS code", () -> LoginEnv.server().state().smsCode(phone) != null
                && first.findViewById(R.id.updata_send_yam_time).getVisibility() == View.VISIBLE);
        String code = LoginEnv.server().state().smsCode(phone);
        ((EditText) first.findViewById(R.id.updata_yzm)).setText(code);
        LoginEnv.click(first.findViewById(R.id.updata_next_btn));

        Intent[] next = new Intent[1];
        LoginEnv.await("the new-password screen", () -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertEquals(UpdataPawActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(phone, next[0].getStringExtra("updata_phone"));
        // The second screen gets phone and code only through these extras.
        assertEquals(code, next[0].getStringExtra("updata_yzm"));

        UpdataPawActivity second = Robolectric.buildActivity(UpdataPawActivity.class, next[0]).setup().get();
        ((EditText) second.findViewById(R.id.updata_paw_content)).setText("newpass123");
        ((EditText) second.findViewById(R.id.updata_paw_new_content)).setText("newpass124");
        LoginEnv.click(second.findViewById(R.id.updata_submit_btn));
        // The two entries differ only in their last character; the mismatch toast is read right
        // after the click, without waiting, and no screen is opened.
        assertEquals("两次密码不一致，请重新输入", LoginEnv.toast());
        assertNull(shadowOf(second).getNextStartedActivity());

        ((EditText) second.findViewById(R.id.updata_paw_new_content)).setText("newpass123");
        LoginEnv.click(second.findViewById(R.id.updata_submit_btn));
        LoginEnv.await("password login", () -> (next[0] = shadowOf(second).getNextStartedActivity()) != null);
        assertEquals(LoginPawActivity.class.getName(), next[0].getComponent().getClassName());
        // The server row now holds the new password, which restorePassword reverts after the test.
        assertEquals("newpass123", State.str(LoginEnv.server().state().find("users", "phone", phone), "password"));
    }

    @Test
    public void wrongCodeStaysOnTheFirstStep() {
        String phone = "13800000002";
        UpdataActivity first = Robolectric.buildActivity(UpdataActivity.class,
                new Intent().putExtra("strPhone", phone)).setup().get();
        first.findViewById(R.id.updata_send_yam).performClick();
        LoginEnv.await("the SMS code", () -> LoginEnv.server().state().smsCode(phone) != null);
        String code = LoginEnv.server().state().smsCode(phone);
        ((EditText) first.findViewById(R.id.updata_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        LoginEnv.click(first.findViewById(R.id.updata_next_btn));

        LoginEnv.await("the refusal", () -> "验证码错误".equals(LoginEnv.toast()));
        // After the refusal toast the first screen has started nothing.
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
