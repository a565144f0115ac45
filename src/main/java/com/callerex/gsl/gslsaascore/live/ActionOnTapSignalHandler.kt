/*
 * Function object that forwards each tap signal payload, untyped, to the bound activity.
 */
package com.callerex.gsl.gslsaascore.live

/**
 * @des 信令 点击
 */
internal class ActionOnTapSignalHandler(private val receiver: GSLLive1V1Activity) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        receiver.onSignalReceivedActionOnTap(p1)
    }
}
