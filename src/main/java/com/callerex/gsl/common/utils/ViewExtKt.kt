/*
 * Shortcuts for view visibility. Hiding uses GONE, so the view takes no layout space, and the list
 * variants skip any element that is not a View.
 */
package com.callerex.gsl.common.utils

import android.view.View
import java.util.ArrayList

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun <T> ArrayList<T>.show() {
    forEach {
        if (it is View) {
            it.show()
        }
    }
}

fun <T> ArrayList<T>.hide() {
    forEach {
        if (it is View) {
            it.hide()
        }
    }
}
