/*
 * Opens the payment history screen as the logged-in student and checks that the server's two
 * payments fill the list, with the first row showing 8000.00.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.PayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The payment history (/account/balance/getFlowList). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentHistoryTest extends MeTestBase {

    @Test
    public void paymentHistoryListsEachPayment() {
        PayListActivity screen = Robolectric.buildActivity(PayListActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.pay_list_recycler);
        // The item count is awaited first and the holder second, because the adapter can report
        // items before layout has bound a row.
        await(() -> rows.getAdapter().getItemCount() == 2);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("8000.00", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_pay_list_price)).getText().toString());
    }
}
