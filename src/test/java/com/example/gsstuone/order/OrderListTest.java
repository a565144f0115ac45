/*
 * Tests the orders list of OrderActivity as student S10001. open builds the activity, takes the
 * pull-to-refresh list of its first fragment, and waits until rows arrive. rowOf finds an order's
 * adapter position by id, and click performs the item click and returns the intent it started. One
 * test checks that row clicks open the paid and expired screens. The other deletes a pending
 * order, made through the server, using its row's cancel button and confirm dialog.
 */
package com.example.gsstuone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.orderModule.OrderActivity;
import com.example.gsstuone.activity.orderModule.OrderXqOvreTimeActivity;
import com.example.gsstuone.activity.orderModule.OrderXqSuccessActivity;
import com.example.gsstuone.bean.order.OrderListData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The orders list (OrderActivity, its first tab TwoFragment = all orders): rows come from
 * /order/listV3V1, a row opens the screen of its state, and a pending order can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderListTest {
    /**
     * Both fields are set by open and read by rows, rowOf and click, so open must run before any
     * of them.
     */
    private OrderActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        OrderEnv.app();
        OrderEnv.login("13800000001", "abc12345", "1001");
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The first fragment is the all-orders tab.
        Fragment all = activity.getSupportFragmentManager().getFragments().get(0);
        PullToRefreshListView ptr = all.requireView().findViewById(R.id.recommendnew_listview);
        list = ptr.getRefreshableView();
        OrderEnv.await("orders", () -> list.getAdapter() != null && rows() > 0);
    }

    private int rows() {
        // Header views count as adapter items, so they are subtracted. For example, 1 header and 3
        // orders give 4 − 1 = 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /**
     * Walks every adapter item, headers included, and returns the position whose OrderListData has
     * the id, or -1 when none does. The position it returns is the one performItemClick expects.
     */
    private int rowOf(long orderId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OrderListData && ((OrderListData) item).getOrder_id() == orderId) {
                return i;
            }
        }
        return -1;
    }

    private Intent click(long orderId) {
        int pos = rowOf(orderId);
        // The list itself is passed as the clicked view, and the started intent is read from the
        // activity's shadow.
        list.performItemClick(list, pos, pos);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenThePaidAndTheExpiredOrderScreens() throws Exception {
        open();
        assertTrue(rows() >= 2);
        // Order 20250101 opens the paid screen with its id passed on, and 20250102 opens the
        // expired screen.
        Intent paid = click(20250101);
        assertEquals(OrderXqSuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals(20250101, paid.getLongExtra("order_id", 0));
        Intent expired = click(20250102);
        assertEquals(OrderXqOvreTimeActivity.class.getName(), expired.getComponent().getClassName());
    }

    @Test
    public void deletingAPendingOrderRemovesItFromServerAndList() throws Exception {
        // A fresh pending order is made through the server first, so the delete touches none of
        // the seeded orders. The reply's nbiz_id is its order id.
        long id = OrderEnv.data(OrderEnv.post("/order/generateOrderV2V3", "student_code=S10001&id=101")).get("nbiz_id").getAsLong();
        open();
        OrderEnv.await("new order listed", () -> rowOf(id) >= 0);
        int pos = rowOf(id);
        // getView binds a row for the position, so its cancel button can be clicked directly.
        View row = list.getAdapter().getView(pos, null, list);
        row.findViewById(R.id.item_quxiao_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete asks for confirmation first, and its submit button sends the request.
        confirm.findViewById(R.id.dialog_submit).performClick();
        // The row leaving the adapter shows that the list was reloaded after the delete.
        OrderEnv.await("list refreshed", () -> rowOf(id) < 0);
        // The server's own list is checked as well, so the order is shown to be gone from the
        // server and not only from the screen.
        assertFalse(OrderEnv.get("/order/listV3V1?type=0&student_code=S10001&page=1&page_size=50").contains("\"order_id\":" + id));
    }
}
