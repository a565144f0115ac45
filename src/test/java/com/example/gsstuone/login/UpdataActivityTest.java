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

/** Job 4: forgotten password: phone and SMS code, then the new password twice. */
@RunWith(RobolectricTestRunner.class)
public class UpdataActivityTest {

    @BeforeClass
    public static void startServer() {
        P03.server();
    }

    private String seedPassword;

    /** The JVM's one server stand-in serves the other parts' tests too: the seed user keeps its password. */
    @After
    public void restorePassword() {
        if (seedPassword != null) {
            P03.server().state().find("users", "phone", "13800000001").addProperty("password", seedPassword);
        }
    }

    @Test
    public void codeThenNewPasswordChangesItAndOpensPasswordLogin() {
        String phone = "13800000001";
        seedPassword = State.str(P03.server().state().find("users", "phone", phone), "password");
        UpdataActivity first = Robolectric.buildActivity(UpdataActivity.class,
                new Intent().putExtra("strPhone", phone)).setup().get();
        first.findViewById(R.id.updata_send_yam).performClick();
        P03.await("the SMS code", () -> P03.server().state().smsCode(phone) != null
                && first.findViewById(R.id.updata_send_yam_time).getVisibility() == View.VISIBLE);
        String code = P03.server().state().smsCode(phone);
        ((EditText) first.findViewById(R.id.updata_yzm)).setText(code);
        P03.click(first.findViewById(R.id.updata_next_btn));

        Intent[] next = new Intent[1];
        P03.await("the new-password screen", () -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertEquals(UpdataPawActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(phone, next[0].getStringExtra("updata_phone"));
        assertEquals(code, next[0].getStringExtra("updata_yzm"));

        UpdataPawActivity second = Robolectric.buildActivity(UpdataPawActivity.class, next[0]).setup().get();
        ((EditText) second.findViewById(R.id.updata_paw_content)).setText("newpass123");
        ((EditText) second.findViewById(R.id.updata_paw_new_content)).setText("newpass124");
        P03.click(second.findViewById(R.id.updata_submit_btn));
        assertEquals("两次密码不一致，请重新输入", P03.toast());
        assertNull(shadowOf(second).getNextStartedActivity());

        ((EditText) second.findViewById(R.id.updata_paw_new_content)).setText("newpass123");
        P03.click(second.findViewById(R.id.updata_submit_btn));
        P03.await("password login", () -> (next[0] = shadowOf(second).getNextStartedActivity()) != null);
        assertEquals(LoginPawActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("newpass123", State.str(P03.server().state().find("users", "phone", phone), "password"));
    }

    @Test
    public void wrongCodeStaysOnTheFirstStep() {
        String phone = "13800000002";
        UpdataActivity first = Robolectric.buildActivity(UpdataActivity.class,
                new Intent().putExtra("strPhone", phone)).setup().get();
        first.findViewById(R.id.updata_send_yam).performClick();
        P03.await("the SMS code", () -> P03.server().state().smsCode(phone) != null);
        String code = P03.server().state().smsCode(phone);
        ((EditText) first.findViewById(R.id.updata_yzm)).setText(code.equals("000000") ? "111111" : "000000");
        P03.click(first.findViewById(R.id.updata_next_btn));

        P03.await("the refusal", () -> "验证码错误".equals(P03.toast()));
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
