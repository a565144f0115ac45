/*
 * Adds no behaviour: it only forwards context, orientation and reverseLayout to
 * LinearLayoutManager, so it acts exactly like one.
 */
package com.example.gsstuone.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 课表列表的LinearLayoutManager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
