package com.callerex.gaosil.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

/**
 * Offers player helpers that find the Activity behind a context and read the screen width.
 */
public class PlayerUtils {

    /**
     * 沿 ContextWrapper 链找到所在的 Activity，找不到返回 null
     */
    public static Activity scanForActivity(Context context) {
        // Each wrapper layer is peeled off; a context that is neither an Activity nor a
        // ContextWrapper ends the search with null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 屏幕宽度；isIncludeNav 为 true 时取包含导航栏的真实宽度
     */
    public static int getScreenWidth(Context context, boolean isIncludeNav) {
        if (isIncludeNav) {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = scanForActivity(context);
            if (activity != null) {
                // getRealMetrics measures the whole display, system bars included.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                return metrics.widthPixels;
            }
        }
        // Reached when isIncludeNav is false or no Activity is found; the resource metrics can
        // leave out the areas taken by system bars.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
