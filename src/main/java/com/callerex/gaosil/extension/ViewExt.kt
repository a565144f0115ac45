/*
 * Maps a flag to VISIBLE or GONE, so hidden views free their layout space.
 */
package com.callerex.gaosil.extension

import android.view.View

/**
 * true 显示，false 隐藏（GONE）
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
