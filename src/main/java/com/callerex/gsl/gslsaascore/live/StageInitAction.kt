/*
 * Initializes the GslStageManager singleton with the given signal center and the activity's
 * container_web FrameLayout when invoked.
 */
package com.callerex.gsl.gslsaascore.live

import android.widget.FrameLayout
import com.callerex.gaosil.signal.GslSignalCenter
import com.callerex.gaosil.stage.GslStageManager
import com.callerex.gsl.gslsaascore.R

class StageInitAction(private val center: GslSignalCenter, private val activity: GSLLive1V1Activity) : () -> Unit {
    override fun invoke() {
        // The third init argument is always null, and the view is looked up at call time, so the
        // layout must already be set.
        GslStageManager.getInstance().init(
                center,
                activity.findViewById<FrameLayout>(R.id.container_web),
                null
        )
    }
}
