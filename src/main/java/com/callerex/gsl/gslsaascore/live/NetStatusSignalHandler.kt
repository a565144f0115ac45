/*
 * Function object that forwards each get-net-status signal payload, untyped, to the bound
 * activity.
 */
package com.callerex.gsl.gslsaascore.live

/**
 * @des 信令 获取网络状态
 */
internal class NetStatusSignalHandler(private val receiver: GSLLive1V1Activity) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        receiver.onSignalReceivedGetNetStatus(p1)
    }
}
