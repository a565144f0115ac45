/*
 * Function object that forwards each hidden-loading signal payload, untyped, to the bound
 * activity.
 */
package com.callerex.gsl.gslsaascore.live

/**
 * @des 信令 隐藏loading
 */
internal class HiddenLoadingSignalHandler(private val receiver: GSLLive1V1Activity) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        receiver.onSignalReceivedHiddenLoading(p1)
    }
}
