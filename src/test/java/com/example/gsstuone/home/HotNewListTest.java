/*
 * Tests open HotNewListActivity and first wait for its first page of ten rows. Rows are counted
 * without the pull-to-refresh list's header rows, so an adapter position is one above its row
 * number. pullUp scrolls to the end, plays an upward drag through the PullToRefreshListView and
 * advances the clock 1 s for the delayed load. The test expects a second page of two rows, then a
 * "no more data" toast with the count unchanged. A second test checks that a recycled row view
 * drops the previous row's split keyword.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.homeModule.HotNewListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The news list (HotNewListActivity) pages through /banner/getNewsList and a row opens its
 * page in HomeWebActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HotNewListTest {
    /**
     * Set in setUp and read by rows() and pullUp(), so every test starts from the bound first
     * page.
     */
    private HotNewListActivity activity;
    private PullToRefreshListView ptr;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
        activity = Robolectric.buildActivity(HotNewListActivity.class).setup().get();
        ptr = activity.findViewById(R.id.hot_new_listview);
        list = ptr.getRefreshableView();
        // Ten rows is the size of the first page.
        HomeEnv.await("first page", () -> rows() == 10);
    }

    private int rows() {
        // A null adapter counts as zero rows, so the wait can poll before the list is bound;
        // header rows are subtracted from the count.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Scrolls to the end and drags the list up, as the list's user would; the screen loads after 1 s. */
    private void pullUp() {
        // Selecting the last position leaves the list at its end, where an upward drag loads more
        // instead of scrolling; the idle lays out that position.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom at the horizontal centre, moves 200 px up after
        // 50 ms and is released 300 px up after 100 ms.
        float x = ptr.getWidth() / 2f;
        float bottom = ptr.getHeight() - 10;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bottom - 200, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bottom - 300, 0));
        // Advances 1 s so the load the screen schedules after the drag can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void rowOpensItsPageAndPullingUpLoadsTheNextPageUntilNoneIsLeft() throws Exception {
        assertEquals("热门资讯", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.hot_new_not_layout).getVisibility());

        // the second row: position 2 below the list's header row
        View row = list.getAdapter().getView(2, null, list);
        HomeEnv.pastFastClickGuard();
        // Clicking position 2 with its own item id opens HomeWebActivity with that news item's
        // title and page address.
        list.performItemClick(row, 2, list.getAdapter().getItemId(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("期末复习计划怎么做", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("url").endsWith("/h5/news/2"));

        pullUp();
        HomeEnv.await("second page", () -> rows() == 12);

        pullUp();
        HomeEnv.await("no more", () -> "没有更多数据了".equals(HomeEnv.toast()));
        // The empty third page leaves the twelve rows as they were.
        assertEquals(12, rows());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnKeyword() {
        // row 1's keyword 中考政策 is split over two lines; row 3 reuses that row for 英语
        View row = list.getAdapter().getView(3, list.getAdapter().getView(1, null, list), list);
        assertEquals("英语", ((TextView) row.findViewById(R.id.item_home_right_content)).getText().toString());
        // The second keyword line must be emptied; otherwise the recycled view would keep the
        // second half of row 1's keyword.
        assertEquals("", ((TextView) row.findViewById(R.id.item_home_right_content_1)).getText().toString());
    }
}
