/*
 * Provides a popup base whose background is tied to the outside-touchable flag. It wraps content
 * and turns on outside touch and focus when built. setOutsideTouchable installs the stored
 * background when touch is on, or a transparent one if none was given, and clears it when touch is
 * off. setBackgroundDrawable only stores the drawable and re-runs that logic with the current
 * flag.
 */
package com.callerex.gsl.gslsaascore.windows

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class BasePopupWindow(val context: Context) : PopupWindow() {
    private var mBackgroundDrawable: Drawable? = null

    init {
        initBasePopupWindow()
    }

    override fun setOutsideTouchable(touchable: Boolean) {
        super.setOutsideTouchable(touchable)
        if (touchable) {
            // The transparent default is created only when nothing is stored, so a drawable passed
            // earlier to setBackgroundDrawable is kept.
            if (mBackgroundDrawable == null) {
                mBackgroundDrawable = ColorDrawable(Color.TRANSPARENT)
            }
            super.setBackgroundDrawable(mBackgroundDrawable)
        } else {
            // The stored drawable is not cleared, so turning outside touch back on restores it.
            super.setBackgroundDrawable(null)
        }
    }

    override fun setBackgroundDrawable(background: Drawable) {
        mBackgroundDrawable = background
        setOutsideTouchable(isOutsideTouchable())
    }

    private fun initBasePopupWindow() {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
    }

    /**
     * 添加 Key 监听，用于响应 返回事件
     */
    private fun addKeyListener(contentView: View?) {
        contentView?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) { //response key event when back key down
                    dismiss() //pop menu window

                    return@setOnKeyListener true
                }
                return@setOnKeyListener false //not response the key so that can inner view use it
            }
        }
    }
}
