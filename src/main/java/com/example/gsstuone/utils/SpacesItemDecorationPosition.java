/*
 * Adds space above every item except the first, so gaps fall only between items.
 */
package com.example.gsstuone.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间距：除第一项外，每项上方空出space
 */
public class SpacesItemDecorationPosition extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecorationPosition(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1) are skipped; with space 20, each later item gets 20 px
        // above it.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
