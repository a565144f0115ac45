/*
 * Releases the given GSPloyVsdkManager when invoked, with no other cleanup step.
 */
package com.callerex.gsl.gslsaascore.live

import com.easefun.gspolyvsdk.GSPloyVsdkManager

class ReleasePloyvAction(private val manager: GSPloyVsdkManager) : () -> Unit {
    override fun invoke() {
        manager.release()
    }
}
