/*
 * Leaves the live room, then destroys the live instance, in that order.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gaosil.live.interfaces.GslLive

class GslLiveExitAction(private val live: GslLive) : () -> Unit {
    override fun invoke() {
        live.exitRoom()
        live.destroy()
    }
}
