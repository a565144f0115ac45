/*
 * Supplies a new default Gson instance on each invocation.
 */
package com.callerex.gsl.gslsaascore.live

import com.google.gson.Gson

object GsonFactory : () -> Gson {
    override fun invoke(): Gson = Gson()
}
