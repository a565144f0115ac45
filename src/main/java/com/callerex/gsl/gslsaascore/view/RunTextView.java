/*
 * Single-line TextView whose over-long text scrolls as a marquee. A repeat limit of -1 makes the
 * marquee repeat forever. isFocused always returns true, so the scrolling runs even though the
 * view never really has focus.
 */
package com.callerex.gsl.gslsaascore.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯标题：过长的文字循环滚动
 */
public class RunTextView extends AppCompatTextView {

    public RunTextView(Context context) {
        this(context, null);
    }

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 跑马灯只在获得焦点时滚动，这里始终视为有焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
