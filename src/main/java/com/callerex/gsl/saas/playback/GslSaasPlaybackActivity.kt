/*
 * Base for playback screens that release the room manager when destroyed.
 */
package com.callerex.gsl.saas.playback

import com.callerex.gsl.manager.room.GslRoomManager
import com.callerex.gsl.saas.base.GslSaasActivity

abstract class GslSaasPlaybackActivity(layout: Int? = null) : GslSaasActivity(layout) {
    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so base-class teardown completes first.
        GslRoomManager.getInstance().destroy()
    }
}
