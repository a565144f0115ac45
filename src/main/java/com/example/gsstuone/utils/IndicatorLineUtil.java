/*
 * Runs after layout via post, then reshapes every tab in the TabLayout's first child, its tab
 * strip. Each tab gets an equal share of the width minus the given margins.
 */
package com.example.gsstuone.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.utils.DensityUtil;
import com.google.android.material.tabs.TabLayout;

/**
 * 调整TabLayout下划线宽度：给每个tab左右留出边距(dp)
 */
public class IndicatorLineUtil {

    public static void reflex(final TabLayout tabLayout, final int leftDip, final int rightDip) {
        tabLayout.post(() -> {
            // Returns silently when the strip is absent or is not a ViewGroup.
            if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
                return;
            }
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            int left = DensityUtil.dp2px(tabLayout.getContext(), leftDip);
            int right = DensityUtil.dp2px(tabLayout.getContext(), rightDip);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                tab.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip evenly. The new params replace any
                // earlier ones, and the padding was zeroed just above.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                tab.setLayoutParams(params);
                tab.invalidate();
            }
        });
    }
}
