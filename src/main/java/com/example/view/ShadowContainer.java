/*
 * Each constructor only passes through to FrameLayout, and nothing is overridden. It therefore
 * lays out and draws exactly as a FrameLayout, so any spacing or background must come from its
 * attributes or the caller.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 卡片容器：内容外加一圈留白和浅色背景
 */
public class ShadowContainer extends FrameLayout {
    public ShadowContainer(Context context) {
        super(context);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
