/*
 * Extends LinearLayoutManager so that every override except supportsPredictiveItemAnimations runs
 * its base implementation inside a try block that catches Exception, prints its stack trace and
 * returns normally; Errors still propagate. The overridden methods therefore never pass an
 * Exception back to their caller. Because base methods call other overridable methods, for example
 * addView(child) reaching addView(child, -1), a failure is caught by the innermost override and
 * the outer call continues with its remaining steps. Predictive item animations are turned off.
 */
package com.callerex.gsl.gsl_saas.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixLinearLayoutManager extends LinearLayoutManager {

    public FixLinearLayoutManager(Context context) {
        super(context);
    }

    public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Reads orientation, reverse layout and stack-from-end from the RecyclerView XML attributes.
     */
    public FixLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The main layout pass; an exception mid-pass leaves whatever children were already placed,
     * and RecyclerView carries on as if layout finished.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With false, RecyclerView runs simple item animations and skips the predictive pre-layout
     * pass for adds and removes.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * Called when the adapter is swapped; either argument may be null.
     */
    @Override
    public void onAdapterChanged(@Nullable RecyclerView.Adapter oldAdapter, @Nullable RecyclerView.Adapter newAdapter) {
        try {
            super.onAdapterChanged(oldAdapter, newAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified after itemCount items are inserted at positionStart, e.g. 3 items at 5 occupy
     * positions 5 to 7.
     */
    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a vertical, non-reversed list, position 20 with offset 50 puts item 20 fifty pixels
     * below the list's start edge on the next layout.
     */
    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        try {
            super.scrollToPositionWithOffset(position, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified when the whole data set changed without finer detail.
     */
    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        try {
            super.onItemsChanged(recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified when itemCount items move from position from to position to.
     */
    @Override
    public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
        try {
            super.onItemsMoved(recyclerView, from, to, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base version forwards to the three-argument onItemsUpdated, which is wrapped separately
     * below.
     */
    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount, @Nullable Object payload) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the target and requests a layout; the jump itself happens in the next
     * onLayoutChildren, guarded above.
     */
    @Override
    public void scrollToPosition(int position) {
        try {
            super.scrollToPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts every attached child by dy pixels; -12 moves them all 12 pixels up.
     */
    @Override
    public void offsetChildrenVertical(int dy) {
        try {
            super.offsetChildrenVertical(dy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a smooth scroller for position and hands it to startSmoothScroll, which is also
     * guarded.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        try {
            super.smoothScrollToPosition(recyclerView, state, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches child into the recycler's scrap or recycles it, depending on its holder state.
     */
    @Override
    public void detachAndScrapView(@NonNull View child, @NonNull RecyclerView.Recycler recycler) {
        try {
            super.detachAndScrapView(child, recycler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The horizontal counterpart of offsetChildrenVertical; positive dx moves children right.
     */
    @Override
    public void offsetChildrenHorizontal(int dx) {
        try {
            super.offsetChildrenHorizontal(dx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base throws when no child exists at fromIndex; that case is printed and nothing moves.
     */
    @Override
    public void moveView(int fromIndex, int toIndex) {
        try {
            super.moveView(fromIndex, toIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fully removes the child at index; removeAndRecycleViewAt relies on this call.
     */
    @Override
    public void removeViewAt(int index) {
        try {
            super.removeViewAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all attached children without handing them to a recycler.
     */
    @Override
    public void removeAllViews() {
        try {
            super.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets how many items collectInitialPrefetchPositions registers when this list is nested in
     * another.
     */
    @Override
    public void setInitialPrefetchItemCount(int itemCount) {
        try {
            super.setInitialPrefetchItemCount(itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When setRecycleChildrenOnDetach(true) was set, the base removes and recycles all children
     * here.
     */
    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        try {
            super.onDetachedFromWindow(view, recycler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base walks children from last to first, skipping ignored views, through
     * removeAndRecycleViewAt, so each child's failure is caught on its own and the loop goes on.
     */
    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        try {
            super.removeAndRecycleAllViews(recycler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds child at index; -1 appends it after the existing children.
     */
    @Override
    public void addView(View child, int index) {
        try {
            super.addView(child, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base calls removeViewAt, then recycles the view, so a caught removal failure still lets
     * recycling run.
     */
    @Override
    public void removeAndRecycleViewAt(int index, @NonNull RecyclerView.Recycler recycler) {
        try {
            super.removeAndRecycleViewAt(index, recycler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same order as the index version: removeView first, then recycling, which still runs if the
     * removal failed and was caught.
     */
    @Override
    public void removeAndRecycleView(@NonNull View child, @NonNull RecyclerView.Recycler recycler) {
        try {
            super.removeAndRecycleView(child, recycler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches without removing; the child must later be reattached or passed to
     * removeDetachedView.
     */
    @Override
    public void detachViewAt(int index) {
        try {
            super.detachViewAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes removal of a child that was detached earlier.
     */
    @Override
    public void removeDetachedView(View child) {
        try {
            super.removeDetachedView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to addDisappearingView(child, -1), itself guarded.
     */
    @Override
    public void addDisappearingView(View child) {
        try {
            super.addDisappearingView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a child that is animating out and will be dropped after the layout pass.
     */
    @Override
    public void addDisappearingView(View child, int index) {
        try {
            super.addDisappearingView(child, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view) {
        try {
            super.onDetachedFromWindow(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base clears the ignore mark and flags the holder invalid so the view is rebound.
     */
    @Override
    public void stopIgnoringView(View view) {
        try {
            super.stopIgnoringView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base stops any running smooth scroll before starting this one.
     */
    @Override
    public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        try {
            super.startSmoothScroll(smoothScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This setter, setReverseLayout and setOrientation call assertNotInLayoutOrScroll first; since
     * that override swallows its exception, they carry on even when the check fails.
     */
    @Override
    public void setStackFromEnd(boolean stackFromEnd) {
        try {
            super.setStackFromEnd(stackFromEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unchanged value returns early; a new one triggers requestLayout.
     */
    @Override
    public void setReverseLayout(boolean reverseLayout) {
        try {
            super.setReverseLayout(reverseLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the flag that onDetachedFromWindow(view, recycler) reads.
     */
    @Override
    public void setRecycleChildrenOnDetach(boolean recycleChildrenOnDetach) {
        try {
            super.setRecycleChildrenOnDetach(recycleChildrenOnDetach);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values other than HORIZONTAL and VERTICAL make the base throw IllegalArgumentException,
     * which is printed while the orientation stays unchanged.
     */
    @Override
    public void setOrientation(int orientation) {
        try {
            super.setOrientation(orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the RecyclerView's measured size in pixels.
     */
    @Override
    public void setMeasuredDimension(int widthSize, int heightSize) {
        try {
            super.setMeasuredDimension(widthSize, heightSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the size from the children's bounds plus padding and the two specs, then calls
     * setMeasuredDimension(int, int), which has its own guard.
     */
    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        try {
            super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces simple item animations on the next layout pass even without an adapter change.
     */
    @Override
    public void requestSimpleAnimationsInNextLayout() {
        try {
            super.requestSimpleAnimationsInNextLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the manager is attached to a RecyclerView.
     */
    @Override
    public void requestLayout() {
        try {
            super.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes child from the RecyclerView; removeAndRecycleView depends on this call.
     */
    @Override
    public void removeView(View child) {
        try {
            super.removeView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when a dragged item is dropped: the base asserts it is not in layout, then scrolls
     * through scrollToPositionWithOffset so view lines up with target; both inner calls are
     * guarded.
     */
    @Override
    public void prepareForDrop(@NonNull View view, @NonNull View target, int x, int y) {
        try {
            super.prepareForDrop(view, target, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs action on the next animation frame through the RecyclerView, if attached.
     */
    @Override
    public void postOnAnimation(Runnable action) {
        try {
            super.postOnAnimation(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the new RecyclerView scroll state, such as idle, dragging or settling.
     */
    @Override
    public void onScrollStateChanged(int state) {
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores saved scroll state before the next layout; a failure is printed and restoring stops
     * at that point.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called during RecyclerView measuring with the parent's width and height specs.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        try {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base clears the pending scroll target and saved state, so a scrollToPosition target is
     * applied only once.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        try {
            super.onLayoutCompleted(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified when itemCount items starting at positionStart changed in place.
     */
    @Override
    public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified after itemCount items were removed starting at positionStart.
     */
    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsRemoved(recyclerView, positionStart, itemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills accessibility details for the single item view host.
     */
    @Override
    public void onInitializeAccessibilityNodeInfoForItem(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, @NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
        try {
            super.onInitializeAccessibilityNodeInfoForItem(recycler, state, host, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills node info for the RecyclerView itself, such as its scroll actions.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, @NonNull AccessibilityNodeInfoCompat info) {
        try {
            super.onInitializeAccessibilityNodeInfo(recycler, state, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills an accessibility event for the whole list.
     */
    @Override
    public void onInitializeAccessibilityEvent(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, @NonNull AccessibilityEvent event) {
        try {
            super.onInitializeAccessibilityEvent(recycler, state, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base fills event through the three-argument overload, guarded above, then adds the first
     * and last visible positions; a caught failure leaves the event partly filled.
     */
    @Override
    public void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
        try {
            super.onInitializeAccessibilityEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        try {
            super.onAttachedToWindow(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures child with its margins, decoration insets and the space already used.
     */
    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        try {
            super.measureChildWithMargins(child, widthUsed, heightUsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like measureChildWithMargins but ignoring the child's margins.
     */
    @Override
    public void measureChild(View child, int widthUsed, int heightUsed) {
        try {
            super.measureChild(child, widthUsed, heightUsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places child in the given rectangle after taking off decoration insets and margins.
     */
    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        try {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places child in the rectangle minus decoration insets; margins are not applied.
     */
    @Override
    public void layoutDecorated(View child, int left, int top, int right, int bottom) {
        try {
            super.layoutDecorated(child, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base throws IllegalArgumentException unless view is fully attached to this RecyclerView;
     * once ignored, the view stays out of scrap and recycle passes until stopIgnoringView.
     */
    @Override
    public void ignoreView(View view) {
        try {
            super.ignoreView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into out; after a caught failure out holds whatever was written before it.
     */
    @Override
    public void getTransformedBoundingBox(View child, boolean includeDecorInsets, Rect out) {
        try {
            super.getTransformedBoundingBox(child, includeDecorInsets, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule for outBounds, which receives the view's bounds including decorations and margins.
     */
    @Override
    public void getDecoratedBoundsWithMargins(View view, Rect outBounds) {
        try {
            super.getDecoratedBoundsWithMargins(view, outBounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends any running item animation on view.
     */
    @Override
    public void endAnimation(View view) {
        try {
            super.endAnimation(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when child is not attached here.
     */
    @Override
    public void detachView(View child) {
        try {
            super.detachView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scraps or recycles the child at index.
     */
    @Override
    public void detachAndScrapViewAt(int index, @NonNull RecyclerView.Recycler recycler) {
        try {
            super.detachAndScrapViewAt(index, recycler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scraps or recycles every attached child, usually at the start of a layout pass.
     */
    @Override
    public void detachAndScrapAttachedViews(@NonNull RecyclerView.Recycler recycler) {
        try {
            super.detachAndScrapAttachedViews(recycler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers up to the count from setInitialPrefetchItemCount, 2 by default, starting near the
     * current anchor.
     */
    @Override
    public void collectInitialPrefetchPositions(int adapterItemCount, @NonNull RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the next position in the scroll direction, using dy for vertical and dx for
     * horizontal lists.
     */
    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, @NonNull RecyclerView.State state, @NonNull RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills outRect with the item decoration insets for child, all zero when no RecyclerView is
     * attached.
     */
    @Override
    public void calculateItemDecorationsForChild(View child, Rect outRect) {
        try {
            super.calculateItemDecorationsForChild(child, outRect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The end point of the attachView overloads: reattaches child at index with lp.
     */
    @Override
    public void attachView(View child, int index, RecyclerView.LayoutParams lp) {
        try {
            super.attachView(child, index, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards with the child's own layout params to the three-argument attachView.
     */
    @Override
    public void attachView(View child, int index) {
        try {
            super.attachView(child, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards with index -1, which appends after existing children.
     */
    @Override
    public void attachView(@NonNull View child) {
        try {
            super.attachView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base throws IllegalStateException while a layout is being computed; here it is printed
     * and the caller continues.
     */
    @Override
    public void assertNotInLayoutOrScroll(String message) {
        try {
            super.assertNotInLayoutOrScroll(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base throws IllegalStateException when no layout is being computed; the caller continues
     * after the print.
     */
    @Override
    public void assertInLayoutOrScroll(String message) {
        try {
            super.assertInLayoutOrScroll(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to addView(child, -1), guarded above, appending child.
     */
    @Override
    public void addView(@NonNull View child) {
        try {
            super.addView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
