/*
 * Declares the simulated live contract: setup, registering event and message handlers, fetching
 * scripts and room interact info through optional success and error callbacks, and release.
 */
package com.callerex.gsl.manager.live.bypass

import com.callerex.gsl.common.GslException
import com.callerex.gsl.manager.live.bypass.bean.GslInteractInfoChangeBean
import com.callerex.gsl.manager.live.bypass.bean.Script

interface IGslSimulatedLiveManager {

    fun initialize()

    fun registerEventHandler(handler: IGslSimulatedLiveEventHandler)

    fun registerMessageHandler(handler: IGslSimulatedLiveMessageHandler)

    fun getSimulatedLiveParam(
        scriptUrl: String?,
        onSuccess: ((List<Script>) -> Unit)? = null,
        onError: ((GslException) -> Unit)? = null
    )

    fun getRoomInteractInfo(onSuccess: ((List<GslInteractInfoChangeBean>) -> Unit)? = null, onError: ((GslException) -> Unit)? = null)

    fun release()

    /**
     * The companion delegates every call to GslSimulatedLiveManager, so callers can use
     * IGslSimulatedLiveManager directly as that shared instance.
     */
    companion object : IGslSimulatedLiveManager by GslSimulatedLiveManager {

    }
}
