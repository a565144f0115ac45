/*
 * Handles display-cutout screens on Android P and later. It detects a cutout through the window's
 * root insets, and it switches whether the window lays out into the cutout area. Before P, or when
 * no Activity is found, both methods do nothing.
 */
package com.callerex.gaosil.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 刘海屏适配
 */
public class CutoutUtil {

    /**
     * 是否为刘海屏（Android P 及以上由系统给出 DisplayCutout）
     */
    public static boolean allowDisplayToCutout(Context context) {
        // The Activity is found by unwrapping ContextWrapper layers, so a wrapped context still
        // reaches its window.
        Activity activity = PlayerUtils.scanForActivity(context);
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets is null while the decor view is not attached, so calls made too
        // early in the Activity's life report no cutout.
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout object with no bounding rectangles still counts as no cutout.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /**
     * Android P 及以上：isAdapt 为 true 时内容延伸到刘海区域，否则不延伸
     */
    public static void adaptCutoutAboveAndroidP(Context context, boolean isAdapt) {
        Activity activity = PlayerUtils.scanForActivity(context);
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // The window only applies changed attributes on setAttributes, so the params are read,
        // changed and written back.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = isAdapt
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        activity.getWindow().setAttributes(lp);
    }
}
