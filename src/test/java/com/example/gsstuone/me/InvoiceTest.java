/*
 * Drives the invoice screens end to end under Robolectric with a paused main looper, using
 * MeTestBase's helpers and its server-side state tables. openForm walks from the list screen to a
 * prefilled request form and is shared by the two submit tests, which compare the invoices table
 * size before and after submitting. The list test follows a row's look button to the detail
 * screen. The last test uses the ButterKnife annotations by reflection to check that the title
 * field and back handler are tied to the views whose ids they declare.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.MyEceiptInfoActivity;
import com.example.gsstuone.activity.oneselfModule.MyEceiptInfoXqActivity;
import com.example.gsstuone.activity.oneselfModule.MyOneReceiptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Invoice list, detail, request form (prefilled from the last invoice), limits. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InvoiceTest extends MeTestBase {

    /**
     * Returns a loaded form with a choice already made in its number dialog, so callers only set
     * the amount and submit. The first tap comes before the checkbox is checked, so it must only
     * show the agree-first toast and start nothing. Otherwise getNextStartedActivity would return
     * that earlier intent instead of the form's.
     */
    private MyEceiptInfoActivity openForm() {
        MyOneReceiptActivity list = Robolectric.buildActivity(MyOneReceiptActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.receipt_recyclerview);
        // Waits until the list has loaded at least one row before any button is tapped.
        await(() -> rows.getAdapter().getItemCount() >= 1);

        tap(list.findViewById(R.id.open_new_receipt));
        assertEquals("请先阅读并同意 温馨提示", toast());
        ((CheckBox) list.findViewById(R.id.receipt_checkbox)).setChecked(true);
        tap(list.findViewById(R.id.open_new_receipt));
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(MyEceiptInfoActivity.class.getName(), form.getComponent().getClassName());

        // The form is built from the exact intent the list fired, so whatever extras the list put
        // in reach it.
        MyEceiptInfoActivity screen = Robolectric.buildActivity(MyEceiptInfoActivity.class, form).setup().get();
        TextView name = screen.findViewById(R.id.receipt_info_name_edit);
        // The name field fills in asynchronously, so the test waits for the expected value before
        // reading the header field.
        await(() -> "张小明".equals(name.getText().toString()));
        assertEquals("张小明", ((EditText) screen.findViewById(R.id.receipt_info_receipt_header_edit)).getText().toString());
        tap(screen.findViewById(R.id.receipt_info_receipt_number_edit));
        // Picks the entry at index 1 in the dialog that the number field opens.
        chooseInDialog(1);
        return screen;
    }

    @Test
    public void listedInvoiceOpensItsDetail() {
        MyOneReceiptActivity list = Robolectric.buildActivity(MyOneReceiptActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.receipt_recyclerview);
        // Waits for a bound view holder at position 0, since a nonzero adapter count alone does
        // not mean the row's view exists yet.
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_receipt_look).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MyEceiptInfoXqActivity.class.getName(), detail.getComponent().getClassName());

        MyEceiptInfoXqActivity screen = Robolectric.buildActivity(MyEceiptInfoXqActivity.class, detail).setup().get();
        TextView header = screen.findViewById(R.id.receipt_info_receipt_header_edit);
        await(() -> "张小明".equals(header.getText().toString()));
        assertEquals("2000.00", ((TextView) screen.findViewById(R.id.receipt_info_receipt_one_price_edit)).getText().toString());
        assertEquals("电子发票", ((TextView) screen.findViewById(R.id.receipt_checkbox_eceipt_type)).getText().toString());
    }

    @Test
    public void requestWithinTheLimitIsFiled() {
        MyEceiptInfoActivity screen = openForm();
        // The count is taken after openForm, so only rows added by the submit are counted.
        int before = state().table("invoices").size();
        ((EditText) screen.findViewById(R.id.receipt_info_receipt_one_price_edit)).setText("1500");
        tap(screen.findViewById(R.id.submit_receipt_info));
        // The screen finishes on a successful submit. Waiting for that makes the toast and the new
        // row get checked only after the request has completed.
        await(screen::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals(before + 1, state().table("invoices").size());
        // The new row is expected at index before, after the rows that existed; its invoice_num is
        // checked as a string.
        assertEquals("2", state().table("invoices").get(before).get("invoice_num").getAsString());
    }

    @Test
    public void requestOverTheLimitIsRefused() {
        MyEceiptInfoActivity screen = openForm();
        int before = state().table("invoices").size();
        ((EditText) screen.findViewById(R.id.receipt_info_receipt_one_price_edit)).setText("50000");
        tap(screen.findViewById(R.id.submit_receipt_info));
        // There is no wait here: the refusal toast is expected right after the tap, and the table
        // size must stay the same.
        assertEquals("超出可开发票的金额！", toast());
        assertEquals(before, state().table("invoices").size());
    }

    @Test
    public void theTitleAndBackTheScreensDeclareAreTheBoundOnes() throws Exception {
        MyOneReceiptActivity list = Robolectric.buildActivity(MyOneReceiptActivity.class).setup().get();
        // getField finds only public fields, so titleContent must stay public for this lookup to
        // work.
        int title = MyOneReceiptActivity.class.getField("titleContent").getAnnotation(BindView.class).value();
        assertSame(list.titleContent, list.findViewById(title));
        Intent one = new Intent().putExtra("invoice_id", "1");
        MyEceiptInfoXqActivity detail = Robolectric.buildActivity(MyEceiptInfoXqActivity.class, one).setup().get();
        // Clicks the first view id listed in the back method's OnClick annotation; the screen must
        // then be finishing.
        click(detail.findViewById(MyEceiptInfoXqActivity.class.getMethod("back").getAnnotation(OnClick.class).value()[0]));
        assertTrue(detail.isFinishing());
    }
}
