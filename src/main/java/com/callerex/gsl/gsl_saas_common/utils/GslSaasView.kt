/*
 * View extension helpers for reading and setting visibility and for running an action once the
 * view has been laid out.
 */
package com.callerex.gsl.gsl_saas_common.utils

import android.os.Build
import android.view.View

inline var View.gone: Boolean
    get() = this.visibility == View.GONE
    set(value) {
        // Setting false makes the view VISIBLE rather than INVISIBLE, so gone = false always shows
        // it.
        this.visibility = if (value) View.GONE else View.VISIBLE
    }

inline val View.visible: Boolean
    get() = this.visibility == View.VISIBLE

inline fun View.doOnLayout(crossinline action: (view: View) -> Unit) {
    // Before KitKat, isLaidOut is unavailable, so a non-zero width and height is used as the
    // laid-out test; a pending layout request also defers the action.
    if ((if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) (width > 0 && height > 0) else isLaidOut) && !isLayoutRequested) {
        action(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so the action runs only on the next layout
                // pass and not on later ones.
                removeOnLayoutChangeListener(this)
                action(v)
            }
        })
    }
}
