/*
 * A ViewPager whose constructors install a page transformer. Each page is scaled and faded by its
 * distance from the centre, so side pages look smaller and dimmer.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图 ViewPager：翻页时两侧页面缩小淡出
 */
public class MyViewPagerTransformerAnim extends ViewPager {
    private static final float MIN_SCALE = 0.9f;

    public MyViewPagerTransformerAnim(Context context) {
        this(context, null);
    }

    public MyViewPagerTransformerAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The centred page (position 0) gets scale 1, a page at ±0.5 gets 0.95, and from
                // ±1 outward the scale stays at MIN_SCALE, 0.9.
                float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Alpha falls from 1 at the centre to 0.5 at ±1, and is held at 0.5 for pages
                // further out.
                page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
            }
        });
    }
}
