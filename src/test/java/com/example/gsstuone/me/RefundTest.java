/*
 * Walks the refund flow from the refund list into the bank-details screen, choosing province, city
 * and bank in turn, then submitting. The bank is picked on a separate screen built from the intent
 * started for result, and its result is handed back to the details screen by hand. One test
 * confirms the submit dialog and checks the server's refund row and the signing page. The other
 * enters a five-digit card number and checks the toast and that the refund status stays 2.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebQYActivity;
import com.example.gsstuone.activity.oneselfModule.ReturnPriceInfoActivity;
import com.example.gsstuone.activity.oneselfModule.ReturnPriceListActivity;
import com.example.gsstuone.activity.oneselfModule.ReturnPriceOpenBankActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Refund list → bank details (province, city, bank) → submit → signing page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RefundTest extends MeTestBase {

    /** Opens the refund at the row (row 1 is the first refund: the list's header row is 0). */
    private Intent openRefund(int row) {
        // Six adapter items means the header row plus five refunds, so reaching 6 marks that the
        // list reply has been applied.
        ReturnPriceListActivity list = Robolectric.buildActivity(ReturnPriceListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.return_price_list_view)).getRefreshableView();
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
        rows.performItemClick(null, row, row);
        // The intent taken from the list's shadow carries the chosen refund's extras into the
        // details screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReturnPriceInfoActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Opens the picker behind the given row and takes its first entry. It is used for province,
     * then city.
     */
    private static void chooseFirst(ReturnPriceInfoActivity screen, int rowId) {
        tap(screen.findViewById(rowId));
        chooseInDialog(0);
    }

    private ReturnPriceInfoActivity fillBankDetails(int row, String cardNumber) {
        ReturnPriceInfoActivity screen = Robolectric.buildActivity(ReturnPriceInfoActivity.class, openRefund(row)).setup().get();
        chooseFirst(screen, R.id.return_price_select_province);
        assertEquals("北京市", ((TextView) screen.findViewById(R.id.return_price_select_province_tv)).getText().toString());
        chooseFirst(screen, R.id.return_price_select_sx);

        tap(screen.findViewById(R.id.return_price_select_bank));
        // The bank screen is started for result, so its intent comes from the for-result queue
        // rather than the plain started-activity queue.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ReturnPriceOpenBankActivity banks = Robolectric.buildActivity(ReturnPriceOpenBankActivity.class, pick).setup().get();
        ListView bankRows = banks.findViewById(R.id.open_bank_list);
        await(() -> bankRows.getAdapter().getCount() == 3);
        bankRows.performItemClick(null, 0, 0);
        // 102 is the result code the bank screen sets on a pick. The same code and result intent
        // are passed back through receiveResult, since Robolectric does not deliver them between
        // separately built activities.
        assertEquals(102, shadowOf(banks).getResultCode());
        shadowOf(screen).receiveResult(pick, 102, shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", ((TextView) screen.findViewById(R.id.return_price_select_bank_tv)).getText().toString());

        ((EditText) screen.findViewById(R.id.return_price_select_bank_num_edit)).setText(cardNumber);
        ((EditText) screen.findViewById(R.id.return_price_select_name_edit)).setText("张爸爸");
        // tap waits out the double-tap guard before submitting. Valid input leads to a confirm
        // dialog, while a short card number leads to a toast.
        tap(screen.findViewById(R.id.submit_return_price));
        return screen;
    }

    @Test
    public void bankDetailsAreSentAndTheAgreementOpensForSigning() {
        ReturnPriceInfoActivity screen = fillBankDetails(1, "6222020000001234567");
        // Confirming the dialog sends the details. Refund 1's status moving to 3 marks that the
        // server has stored them.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit));
        JsonObject refund = state().find("refund_items", "id", "1");
        await(() -> refund.get("refund_status").getAsInt() == 3);
        assertEquals("6222020000001234567", refund.get("account_number").getAsString());
        // The bank shown by its Chinese name is stored under the code ICBC.
        assertEquals("ICBC", refund.get("account_bank").getAsString());

        Intent sign = shadowOf(screen).getNextStartedActivity();
        assertNotNull(sign);
        assertEquals(HomeWebQYActivity.class.getName(), sign.getComponent().getClassName());
        // The signing page URL carries the refund's order id and contract type 3.
        assertTrue(sign.getStringExtra("url").contains("order_id=1&contrac_type=3"));
    }

    @Test
    public void shortCardNumberIsRefused() {
        // Row 5 is the fifth refund, seeded with status 2. The number 62220 has five digits, below
        // the 10-to-19 range that the toast names.
        fillBankDetails(5, "62220");
        assertEquals("请您输入10到19位的银行卡号", toast());
        // The status is still 2, which shows nothing was sent.
        assertEquals(2, state().find("refund_items", "id", "5").get("refund_status").getAsInt());
    }
}
