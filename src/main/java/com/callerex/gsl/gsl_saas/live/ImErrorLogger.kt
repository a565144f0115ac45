/*
 * A function object that sends each GslException it receives to the app error log.
 */
package com.callerex.gsl.gsl_saas.live

import com.callerex.gsl.common.GslException
import com.callerex.gsl.gsl_saas.utils.GslSaasLog

object ImErrorLogger : (GslException) -> Unit {
    override fun invoke(error: GslException) {
        GslSaasLog.e(error)
    }
}
