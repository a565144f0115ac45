/*
 * Drives PreviewPdfActivity under Robolectric with a paused main looper, with student 1001 logged
 * in before each test. Each test builds the screen through open with an orderId extra. One test
 * polls until the sign button starts SignOneNameActivity. The other advances the looper clock
 * until the activity finishes on its own. Because the looper is paused, nothing posted to the main
 * thread runs until a test idles it, so every wait goes through HomeEnv.await or an explicit
 * idleFor.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.PreviewPdfActivity;
import com.example.gsstuone.activity.orderModule.SignOneNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The contract preview (PreviewPdfActivity) asks /order/detail for the order's contract
 * until it exists, shows it and leads to signing; with no contract after ten tries it gives up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreviewPdfTest {

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
        HomeEnv.login("13800000001", "abc12345", "1001");
    }

    /**
     * Puts the id in as a long extra named orderId, and setup() takes the activity through create,
     * start and resume before returning it.
     */
    private static PreviewPdfActivity open(long orderId) {
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), PreviewPdfActivity.class).putExtra("orderId", orderId);
        return Robolectric.buildActivity(PreviewPdfActivity.class, intent).setup().get();
    }

    @Test
    public void theOrdersContractIsShownAndLeadsToSigning() throws Exception {
        PreviewPdfActivity activity = open(20250103L);
        // the button leads on once the order's contract is known
        HomeEnv.await("contract", () -> {
            // The click is repeated on every poll because a tap before the contract is known
            // starts nothing, and the condition turns true only once an activity start has been
            // recorded without consuming it.
            activity.findViewById(R.id.sign_name_btn).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent sign = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignOneNameActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(20250103L, sign.getLongExtra("orderId", 0));
        // Only the file-name suffix is pinned, which leaves the address part in front of it free.
        assertTrue(sign.getStringExtra("contract_file").endsWith("/static/contract_20250103.pdf"));
    }

    @Test
    public void withNoContractAfterTenTriesTheScreenGivesUp() throws Exception {
        PreviewPdfActivity activity = open(20250102L);
        // This runs at most 12 rounds. Each sleeps 300 ms of real time so the request threads can
        // answer, then advances 2.1 s of looper time, about 25 s of clock in all. That is more
        // rounds than the ten tries, and the loop stops as soon as the activity is finishing.
        for (int i = 0; i < 12 && !activity.isFinishing(); i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        }
        assertTrue(activity.isFinishing());
        assertEquals("合同生成失败，请联系学管师", HomeEnv.toast());
        // Once the screen has given up, a tap on the sign button must start nothing.
        activity.findViewById(R.id.sign_name_btn).performClick();
        assertFalse(shadowOf(activity).peekNextStartedActivity() != null);
    }
}
