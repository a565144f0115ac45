/*
 * Base for widgets that appear and then hide themselves after a delay. flash() calls show() and
 * then the delayed hide. hold() calls show() again only while the state is ATTACHED or
 * DETACHING_DELAY, and does nothing once the widget is animating out or detached.
 */
package com.callerex.gsl.saas.playback

import android.widget.FrameLayout
import com.callerex.gsl.saas.view.GslSaasFrameWidget

/**
 * 先出现，后自动消失的小部件
 */
abstract class GslSaasPlaybackFlashWidget<T : GslSaasFrameWidget.Holder>(panel: FrameLayout, layout: Int)
    : GslSaasFrameWidget<T>(panel, layout) {

    fun flash() {
        this.show()
        this.delayHide()
    }

    fun delayHide() {
        // FLASH_TIME (5000) is passed to the base hide as its delay.
        this.hide(FLASH_TIME)
    }

    fun hold() {
        when (state) {
            State.ATTACHED,
            State.DETACHING_DELAY -> show()
            else -> Unit
        }
    }

    private companion object {
        private const val FLASH_TIME = 5000
    }

}
