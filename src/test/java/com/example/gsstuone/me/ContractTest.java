/*
 * Exercises the contract list, where contracts are grouped under orders: opening an order, viewing
 * a signed contract's detail and downloading its PDF, and refreshing after a status change. open
 * waits for the list's three adapter rows, expand clicks an order's header area and waits for its
 * nested RecyclerView to show a first holder, and operation reads the action label of one contract
 * line. The second test edits the server state in place and puts the old values back in a finally
 * block, since that state is shared with other tests.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.anzhuang.SDCardUtils;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.contractModule.ContractInfoActivity;
import com.example.gsstuone.activity.contractModule.ContractListActivity;
import com.example.gsstuone.event.ContractStatusChangeEvent;
import com.example.gsstuone.utils.RxBus;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;

/** Contracts grouped by order, the signed one's detail and PDF, refresh on a state change. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContractTest extends MeTestBase {

    /** Expands the order at the list row (row 0 is the list's header) and returns its contract rows. */
    private static RecyclerView expand(ListView rows, int row) {
        // getChildAt sees only attached child views, so the list must have at least row + 1 of
        // them before the row is fetched.
        await(() -> rows.getChildCount() > row);
        View group = rows.getChildAt(row);
        // The click goes to clContractGroup inside the row, after which the row's rvContractChild
        // list must become visible with a holder at position 0.
        group.findViewById(R.id.clContractGroup).performClick();
        RecyclerView lines = group.findViewById(R.id.rvContractChild);
        await(() -> lines.getVisibility() == View.VISIBLE && lines.findViewHolderForAdapterPosition(0) != null);
        return lines;
    }

    private static TextView operation(RecyclerView lines, int position) {
        // Each position is awaited on its own because a nested line's holder exists only once that
        // line has been laid out.
        await(() -> lines.findViewHolderForAdapterPosition(position) != null);
        return lines.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvContractOperation);
    }

    private static ListView open(ContractListActivity screen) {
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.contrcatList)).getRefreshableView();
        // The count of 3 is the adapter's full count, read from the ListView inside the
        // pull-to-refresh wrapper.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        return rows;
    }

    @Test
    public void signedContractOpensItsDetailAndItsPdfIsFetched() throws Exception {
        ContractListActivity screen = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        RecyclerView lines = expand(open(screen), 1);
        assertEquals("签订合同", operation(lines, 0).getText().toString());
        TextView view = operation(lines, 1);
        assertEquals("查看合同", view.getText().toString());
        view.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContractInfoActivity.class.getName(), detail.getComponent().getClassName());

        ContractInfoActivity info = Robolectric.buildActivity(ContractInfoActivity.class, detail).setup().get();
        assertEquals("HT000102", ((TextView) info.findViewById(R.id.contractInfoNumber)).getText().toString());
        assertEquals("签署状态：已签订", ((TextView) info.findViewById(R.id.contractInfoType)).getText().toString());
        info.findViewById(R.id.contractInfoFrist).performClick();
        // The PDF is expected in the gaosi_download folder under the SDCardUtils root directory,
        // as a first file that is not empty.
        File dir = new File(SDCardUtils.getRootDirectory() + "/gaosi_download");
        await(() -> dir.listFiles() != null && dir.listFiles().length > 0 && dir.listFiles()[0].length() > 0);
        // ISO-8859-1 maps each byte to one char, so startsWith checks the raw %PDF header that
        // opens a PDF file.
        assertTrue(new String(Files.readAllBytes(dir.listFiles()[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void contractSignedElsewhereShowsAsSignedOnReturn() {
        ActivityController<ContractListActivity> controller = Robolectric.buildActivity(ContractListActivity.class).setup();
        RecyclerView lines = expand(open(controller.get()), 1);
        assertEquals("签订合同", operation(lines, 0).getText().toString());

        // the contract page signs it, then tells the list
        JsonObject line = state().find("contract_orders", "id", "1").getAsJsonArray("reg").get(0).getAsJsonObject();
        line.addProperty("contract_status", 3);
        line.addProperty("contract_status_text", "已签订");
        try {
            // The event is posted while the list is paused and the main looper is idled so its
            // subscribers run; the new label is awaited only after resume.
            controller.pause();
            RxBus.INSTANCE.post(new ContractStatusChangeEvent());
            shadowOf(Looper.getMainLooper()).idle();
            controller.resume();
            await(() -> "查看合同".equals(operation(lines, 0).getText().toString()));
        } finally {
            // The original status and text are put back even when the wait fails, so other tests
            // see the seed data.
            line.addProperty("contract_status", 2);
            line.addProperty("contract_status_text", "等待签订");
        }
    }
}
