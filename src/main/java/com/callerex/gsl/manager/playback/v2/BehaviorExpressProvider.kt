/*
 * Function object that always returns the GslBuriedPointExpress singleton when invoked.
 */
package com.callerex.gsl.manager.playback.v2

import com.callerex.gsl.common.express.GslBuriedPointExpress

internal object BehaviorExpressProvider : () -> GslBuriedPointExpress {
    override fun invoke() = GslBuriedPointExpress
}
