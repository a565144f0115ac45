/*
 * Link movement method that lets taps outside links reach the container: when the base handler
 * does not consume an ACTION_UP, the parent ViewGroup's performClick runs. A lazily created shared
 * instance is offered through the companion.
 */
package com.example.gsstuone.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.TextView

class MyLinkedMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable?,
        event: MotionEvent
    ): Boolean {
        // The base result is returned unchanged, so link handling is kept.
        val result = super.onTouchEvent(widget, buffer, event)
        if (!result && event.action == MotionEvent.ACTION_UP) {
            val parent: ViewParent = widget.parent
            // A parent that is not a ViewGroup gets no click.
            if (parent is ViewGroup) {
                parent.performClick()
            }
        }
        return result
    }

    companion object {
        private var sInstance: MyLinkedMovementMethod? = null
        val instance: MyLinkedMovementMethod?
            get() {
                if (sInstance == null) {
                    sInstance = MyLinkedMovementMethod()
                }
                return sInstance
            }
    }
}
