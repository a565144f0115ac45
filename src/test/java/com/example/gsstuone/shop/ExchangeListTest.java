/*
 * Opens ExchangeListActivity, whose pull-to-refresh list is filled from /goods/getOrderList, and
 * checks rows and their dialogs against seeded orders. setUp waits until the adapter holds more
 * than two entries. The activity and list fields are then shared with row(), which builds each row
 * through the adapter's getView. The test opens a shipped item's tracking dialog and copies its
 * number, opens a used code's dialog, and checks that a row still waiting to ship opens no new
 * dialog.
 */
package com.example.gsstuone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.shopModule.ExchangeListActivity;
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
 * My exchanges (ExchangeListActivity) lists the student's orders from /goods/getOrderList;
 * a sent item's row opens its tracking number, an issued code's row its code and expiry, and the
 * number is copied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExchangeListTest {
    private ExchangeListActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        ShopEnv.logIn();
        activity = Robolectric.buildActivity(ExchangeListActivity.class).setup().get();
        // The inner ListView's adapter also counts header views, which later counts subtract.
        list = ((PullToRefreshListView) activity.findViewById(R.id.recycler_view)).getRefreshableView();
        // The wait ends once the first page has arrived; header views are included in this count.
        ShopEnv.await("orders", () -> list.getAdapter().getCount() > 2);
    }

    /** The oldest row (the list is newest first) whose title is the name: the seed's order, not one a test placed. */
    private View row(String name) {
        View found = null;
        // Rows are built through the adapter rather than taken from on-screen children, so rows
        // below the visible area are found too. The loop runs past each match, so the last match,
        // the oldest order, wins.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.item_exchange_list_title)).getText().toString())) {
                found = v;
            }
        }
        if (found == null) {
            // Failing here with the name gives a clearer message than a NullPointerException
            // later.
            throw new AssertionError("no row " + name);
        }
        return found;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void sentItemShowsItsTrackingNumberAndCodeShowsItsExpiryAndTheNumberIsCopied() throws Exception {
        assertEquals("我的兑换", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.not_shop_layout).getVisibility());
        int orders = ShopEnv.get("/goods/getOrderList?student_code=" + ShopEnv.STUDENT + "&page=1&page_size=100")
                .getAsJsonObject("data").get("total").getAsInt();
        // The first page holds at most 20 orders: with 25 on the server the list shows 20 rows,
        // and with 7 it shows 7.
        assertEquals(Math.min(orders, 20), list.getAdapter().getCount() - list.getHeaderViewsCount());

        View sent = row("星学笔记本");
        assertEquals("物流单号", text(sent, R.id.item_exchange_list_type));
        assertEquals("兑换时间:2026-11-02", text(sent, R.id.item_exchange_list_date));
        sent.findViewById(R.id.item_exchange_list_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently created dialog, the one the row click opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("物流单号", text(d.getWindow().getDecorView(), R.id.logistic_title));
        assertEquals("顺丰速运", text(d.getWindow().getDecorView(), R.id.logistic_name));
        assertEquals("SF1234567890", text(d.getWindow().getDecorView(), R.id.logistic_number));

        d.findViewById(R.id.logistic_copy).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the number on the system clipboard as the clip's first item.
        assertEquals("SF1234567890", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShopEnv.toast());
        d.findViewById(R.id.logistic_img_close).performClick();
        assertTrue(!d.isShowing());

        // Because the oldest row wins, this is the seeded code order even if other tests placed
        // more.
        View code = row("小班课优惠券");
        assertEquals("兑换码", text(code, R.id.item_exchange_list_type));
        assertEquals("已使用", text(code, R.id.item_growth_left_exchange_used));
        code.findViewById(R.id.item_exchange_list_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog c = ShadowDialog.getLatestDialog();
        assertEquals("兑换码", text(c.getWindow().getDecorView(), R.id.logistic_title));
        assertEquals("DH000002", text(c.getWindow().getDecorView(), R.id.logistic_number));
        assertEquals("有效期至：2027-11-20", text(c.getWindow().getDecorView(), R.id.logistic_data_time));
        // Dismissing the dialog still leaves it as the latest dialog for the identity check at the
        // end.
        c.dismiss();

        // an item not sent yet has no number to show
        View waiting = row("中性笔套装");
        assertEquals("待发货", text(waiting, R.id.item_exchange_list_type));
        waiting.findViewById(R.id.item_exchange_list_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog object is still the latest, so the click on the waiting row created
        // none.
        assertSame(c, ShadowDialog.getLatestDialog());
    }
}
