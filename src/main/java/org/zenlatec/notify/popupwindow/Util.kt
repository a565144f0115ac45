/*
 * Pixel sizes read from a context's resources. getIdentifier returns 0 for an unknown name, which
 * is why a non-positive id falls back to a height of 0.
 */
package org.zenlatec.notify.popupwindow

import android.content.Context

internal object Util {

    /**
     * 状态栏高度，取系统 status_bar_height 资源，没有时为 0
     */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
