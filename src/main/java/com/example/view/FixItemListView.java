/*
 * Sizes the list to fit at most fixItemCount rows and lets any further rows scroll inside it.
 * onMeasure first lets ListView measure normally. Then, when a positive count and an adapter are
 * present, it measures those first rows itself and overrides the height. setFixItemCount stores
 * the count and requests a fresh layout.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 弹窗中的列表：高度按前 fixItemCount 条展开，更多的条目在列表内滚动
 */
public class FixItemListView extends ListView {
    private int fixItemCount;

    public FixItemListView(Context context) {
        super(context);
    }

    public FixItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFixItemCount(int fixItemCount) {
        this.fixItemCount = fixItemCount;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // A count of zero or less, which is the default, leaves the normal ListView height
        // untouched.
        if (fixItemCount <= 0 || adapter == null) {
            return;
        }
        // With fewer items than fixItemCount, the list shrinks to fit them all.
        int count = Math.min(fixItemCount, adapter.getCount());
        int height = getListPaddingTop() + getListPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            // Each row is inflated fresh, without a recycled view, purely to measure its height.
            View item = adapter.getView(i, null, this);
            item.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Dividers count only between rows: three 50-pixel rows with 2-pixel dividers and 10
            // pixels of total padding give 10 + 50 + 52 + 52 = 164.
            height += item.getMeasuredHeight() + (i > 0 ? getDividerHeight() : 0);
        }
        // The computed height ignores heightMeasureSpec, so the parent's limit does not cap it.
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
