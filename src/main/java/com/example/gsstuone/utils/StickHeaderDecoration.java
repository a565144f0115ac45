/*
 * Draws a copy of the nearest sticky item at or above the first visible one, over the list's top
 * edge. onDrawOver finds that position, headerView binds and lays out a cached holder for it, and
 * the next visible sticky item pushes the copy up as it approaches.
 */
package com.example.gsstuone.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 吸顶：适配器实现StickHeaderInterface，isStick为true的项滚出顶部后固定画在列表顶部，
 * 下一个吸顶项到来时把它顶上去
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;
    private RecyclerView.ViewHolder headerHolder;
    private int headerPosition = RecyclerView.NO_POSITION;

    public StickHeaderDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Without sticky support in the adapter, or with no children, nothing is drawn.
        if (!(adapter instanceof StickHeaderInterface) || parent.getChildCount() == 0) {
            return;
        }
        StickHeaderInterface stick = (StickHeaderInterface) adapter;
        View first = parent.getChildAt(0);
        int firstPos = parent.getChildAdapterPosition(first);
        if (firstPos == RecyclerView.NO_POSITION) {
            return;
        }
        int stickPos = RecyclerView.NO_POSITION;
        // Walks back from the first visible position to the closest sticky position at or above
        // it.
        for (int i = firstPos; i >= 0; i--) {
            if (stick.isStick(i)) {
                stickPos = i;
                break;
            }
        }
        // 吸顶项自己还完整可见时不用另画
        if (stickPos == RecyclerView.NO_POSITION || (stickPos == firstPos && first.getTop() >= 0)) {
            return;
        }
        View header = headerView(parent, adapter, stickPos);
        int offset = 0;
        // Starts at index 1 and stops at the first sticky child. With a header 100 px tall and
        // that child at top 60, the offset is -40, so the header slides up and the two touch.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && stick.isStick(pos)) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        c.save();
        // The left padding aligns the copy with the items, and save and restore keep the translate
        // from affecting later drawing.
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
    }

    @SuppressWarnings("unchecked")
    private View headerView(RecyclerView parent, RecyclerView.Adapter adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        // A new holder is created only when the view type changes, and rebinding happens only when
        // the position changes.
        if (headerHolder == null || headerHolder.getItemViewType() != viewType) {
            headerHolder = adapter.createViewHolder(parent, viewType);
            headerPosition = RecyclerView.NO_POSITION;
        }
        if (headerPosition != position) {
            adapter.bindViewHolder(headerHolder, position);
            headerPosition = position;
        }
        View view = headerHolder.itemView;
        int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        // The width is fixed to the list's inner width and the height left free, then the view is
        // laid out at 0,0 because it is never attached to the list.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    public interface StickHeaderInterface {
        boolean isStick(int pos);
    }
}
