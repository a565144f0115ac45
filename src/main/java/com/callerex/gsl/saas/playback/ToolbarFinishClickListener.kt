/*
 * Relays the toolbar's finish click to the activity's onControlFinishClicked handler.
 */
package com.callerex.gsl.saas.playback

class ToolbarFinishClickListener(private val activity: GslSaasPlayback1V6Activity) : () -> Unit {

    override fun invoke() {
        activity.onControlFinishClicked()
    }
}
