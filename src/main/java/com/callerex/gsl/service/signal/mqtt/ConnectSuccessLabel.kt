/*
 * Supplies the fixed connect-success text as a no-argument String function.
 */
package com.callerex.gsl.service.signal.mqtt

internal object ConnectSuccessLabel : Function0<String> {
    override fun invoke(): String {
        return "连接成功"
    }
}
