/*
 * A callback that hands web pre-load handling to the activity's presenter.
 */
package com.callerex.gsl.gsl_saas.live

class WebBeforeLoadAction(private val activity: GSLLiveActivityByCloudEnjoy) : ()->Unit {
    override fun invoke() {
        activity.mPresent.webBeforeLoadAction()
    }
}
