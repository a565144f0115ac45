/*
 * A WebView that measures itself to its whole content height. A parent ScrollView then does all
 * the scrolling.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 内容全部展开、自身不滚动的 WebView，放在 ScrollView 中随外层滚动
 */
public class NoScrollWebView extends WebView {
    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can hold, under AT_MOST, lets the WebView report its full
        // content height instead of the parent's visible height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
