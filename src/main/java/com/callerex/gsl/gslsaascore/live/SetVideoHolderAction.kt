/*
 * Hands the activity's container_web_player FrameLayout to the GSPloyVsdkManager as its video
 * holder when invoked.
 */
package com.callerex.gsl.gslsaascore.live

import android.widget.FrameLayout
import com.easefun.gspolyvsdk.GSPloyVsdkManager
import com.callerex.gsl.gslsaascore.R

class SetVideoHolderAction(private val manager: GSPloyVsdkManager,
                           private val activity: GSLLive1V1Activity) : () -> Unit {
    override fun invoke() {
        // The view is looked up at call time, so invoke only after the activity's layout is set.
        manager.setVideoHolder(activity.findViewById<FrameLayout>(R.id.container_web_player))
    }
}
