/*
 * Checks the account screen. Once loaded, it shows balance fields, a list with one row per campus
 * and a refund button, and the refund dialog files an apply_for row on the server that MeTestBase
 * exposes through state(). A second test finds the back control through the activity's own OnClick
 * annotation.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.MyAccountActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Balance, per-campus rows and the refund request (/applyFor/student). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest extends MeTestBase {

    /**
     * Reads a TextView's text as a String; a view of another type fails with ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAndPerCampusRowsShowAndARefundRequestIsFiled() {
        // show_repair_flag 0 is passed explicitly here; the second test builds the screen with no
        // extras.
        Intent intent = new Intent().putExtra("show_repair_flag", 0);
        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        View button = screen.findViewById(R.id.return_price_btn);
        // The button becomes visible only after loading, so the field checks wait for it first.
        await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.have_accout_layout).getVisibility());
        assertEquals("8000.00", text(screen, R.id.account_sheng_price));
        assertEquals("500.00", text(screen, R.id.account_zhang_price));
        assertEquals(2, ((ListView) screen.findViewById(R.id.account_lv)).getAdapter().getCount());

        tap(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this flow, the dialog's cancel control is the one tapped before the pending layout is
        // expected.
        tap(dialog.findViewById(R.id.dialog_cancel));
        View pending = screen.findViewById(R.id.return_price_layout);
        await(() -> pending.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, button.getVisibility());
        // OR-ing over every apply_for row for S10001 passes if any of them is a REFUND request.
        boolean filed = false;
        for (JsonObject a : state().where("apply_for", "student_code", "S10001")) {
            filed |= "REFUND".equals(a.get("apply_for_state").getAsString());
        }
        assertTrue(filed);
    }

    @Test
    public void theBackControlTheActivityDeclaresFinishesIt() throws Exception {
        MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // getMethod requires a public back method, and the first id in its OnClick annotation
        // picks the view, so the test follows whatever id the activity declares.
        click(screen.findViewById(MyAccountActivity.class.getMethod("back").getAnnotation(OnClick.class).value()[0]));
        assertTrue(screen.isFinishing());
    }
}
