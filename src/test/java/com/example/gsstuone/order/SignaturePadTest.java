/*
 * Checks DepositSignNameActivity's submit path for one seeded order. With nothing drawn, submit
 * only toasts a refusal and the order's contract_lock_status stays 3. After the storage permission
 * is granted and one synthetic stroke is drawn, submit goes through, and the test polls
 * /order/detail until the status becomes 4.
 */
package com.example.gsstuone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.orderModule.DepositSignNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The signature pad refuses an empty pad; a drawn signature is saved, uploaded and posted
 * to /order/onlineSign, after which the order's contract is signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignaturePadTest {

    @Before
    public void setUp() throws Exception {
        OrderEnv.app();
        OrderEnv.login("13800000001", "abc12345", "1001");
    }

    private static int lockStatus(long orderId) throws Exception {
        // Reads contract_lock_status straight from the server; this test expects 3 before signing
        // and 4 after.
        return OrderEnv.data(OrderEnv.get("/order/detail?order_id=" + orderId + "&student_code=S10001"))
                .get("contract_lock_status").getAsInt();
    }

    private static void stroke(View pad) {
        // Down, move and up events with rising event times make one continuous stroke on the pad.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 70, 0));
    }

    @Test
    public void signaturePadPostsTheDrawnSignature() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DepositSignNameActivity.class);
        i.putExtra("orderId", 20250103L);
        DepositSignNameActivity a = Robolectric.buildActivity(DepositSignNameActivity.class, i).setup().get();

        OrderEnv.click(a.findViewById(R.id.sign_one_name_submit));
        assertTrue(OrderEnv.toastShown("对不起，您没有签名，请您签名～"));
        assertEquals(3, lockStatus(20250103L));

        // Write access is granted only before the real submit, because the drawn signature is
        // saved; the refused submit needs none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stroke(a.findViewById(R.id.linePathViewOne));
        // Once a stroke lands, the linePathView_content view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.linePathView_content).getVisibility());
        OrderEnv.click(a.findViewById(R.id.sign_one_name_submit));
        // lockStatus throws when a request fails; the lambda turns that into false, so the wait
        // keeps polling instead of aborting.
        OrderEnv.await("signature posted", () -> {
            try {
                return lockStatus(20250103L) == 4;
            } catch (Exception e) {
                return false;
            }
        });
        // A successful signing starts no other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
