/*
 * Tests the coin shop list in GrowthShopActivity. setUp waits until the first page holds 10 goods
 * and the balance header is filled. rows() and row() read the adapter past its header views, and
 * pullUp feeds the pull-to-refresh list a drag gesture that fetches the next page. The test
 * compares the header with the balance and the order total from ShopEnv, loads the second page,
 * then clicks rows and checks which activity, if any, starts and with which extras.
 */
package com.example.gsstuone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.shopModule.BuyShopInfoActivity;
import com.example.gsstuone.activity.shopModule.ExChangeShopActivity;
import com.example.gsstuone.activity.shopModule.ExchangeListActivity;
import com.example.gsstuone.activity.shopModule.GrowthShopActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The shop (GrowthShopActivity) pages through /goods/list, shows the coin balance and the
 * number of exchanges; a row opens the buy screen (physical item) or the redeem screen (code) with
 * the balance, a sold-out item opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GrowthShopTest {
    private GrowthShopActivity activity;
    private PullToRefreshListView ptr;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        ShopEnv.logIn();
        activity = Robolectric.buildActivity(GrowthShopActivity.class).setup().get();
        ptr = activity.findViewById(R.id.growoth_listView);
        list = ptr.getRefreshableView();
        // 10 is the first page's size; a non-empty header price means the balance request has also
        // returned.
        ShopEnv.await("first page and balance", () -> rows() == 10
                && ((TextView) activity.findViewById(R.id.item_header_price)).getText().length() > 0);
    }

    private int rows() {
        // A null adapter before the first response counts as zero rows, so the wait can poll
        // without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private View row(String title) {
        // Rows come from getView, so goods below the visible area are found; the first exact title
        // match is returned.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) v.findViewById(R.id.item_growth_title)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Scrolls to the end and drags the list up, as its user would; the screen loads after 1 s. */
    private void pullUp() {
        // Selecting the last row puts the list at its end, where an upward drag counts as a pull
        // for more.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The touch starts mid-width, 10 px above the bottom, and moves up 300 px over 100 ms of
        // event time.
        float x = ptr.getWidth() / 2f;
        float bottom = ptr.getHeight() - 10;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bottom - 200, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bottom - 300, 0));
        // Advancing the paused clock by one second runs the screen's delayed load; idling alone
        // would not run a posting that is due later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void showsBalanceAndGoodsPageByPageAndOpensTheRightScreenPerItem() throws Exception {
        int balance = ShopEnv.balance();
        // page_size 1 is enough, since only the total is read.
        int orders = ShopEnv.get("/goods/getOrderList?student_code=" + ShopEnv.STUDENT + "&page=1&page_size=1")
                .getAsJsonObject("data").get("total").getAsInt();
        assertEquals("成长商城", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        assertEquals(String.valueOf(balance), ((TextView) activity.findViewById(R.id.item_header_price)).getText().toString());
        // The exchange count arrives through its own request, so it is waited for rather than read
        // at once.
        ShopEnv.await("exchange count", () -> ((TextView) activity.findViewById(R.id.item_header_num)).getText().toString()
                .equals(String.valueOf(orders)));
        assertEquals(View.GONE, activity.findViewById(R.id.growth_list_not_data_layout).getVisibility());

        // 12 goods on the shelf (one is off it): the second page brings the last two
        pullUp();
        // 10 first-page goods plus 2 on the second page gives 12 rows.
        ShopEnv.await("second page", () -> rows() == 12);
        // row throws if 地球仪 is missing, so this proves the second page's goods were added to the
        // list.
        row("地球仪");

        // a sold-out physical item says so and opens nothing
        View soldOut = row("运动水杯");
        assertEquals("即将上架", ((TextView) soldOut.findViewById(R.id.item_growth_once_exchange)).getText().toString());
        soldOut.findViewById(R.id.item_growth_info_layout).performClick();
        // No started intent means the click on the sold-out item was ignored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View code = row("1对1体验课兑换券");
        assertEquals("立即兑换", ((TextView) code.findViewById(R.id.item_growth_once_exchange)).getText().toString());
        code.findViewById(R.id.item_growth_info_layout).performClick();
        Intent redeem = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExChangeShopActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals(2, redeem.getIntExtra("goods_id", 0));
        // The redeem screen receives the item id and the current balance as totalPrice.
        assertEquals(balance, redeem.getIntExtra("totalPrice", 0));

        row("星学笔记本").findViewById(R.id.item_growth_info_layout).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyShopInfoActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen receives goods_id 1, the same id that BuyItemTest opens.
        assertEquals(1, buy.getIntExtra("goods_id", 0));

        // Tapping the exchange-count header opens the exchange list.
        activity.findViewById(R.id.item_header_num_layout).performClick();
        assertEquals(ExchangeListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
