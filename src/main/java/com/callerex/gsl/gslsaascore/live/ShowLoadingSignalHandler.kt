/*
 * Function object that passes each ShowLoadingSignalBean, unchanged, to
 * onSignalReceivedShowLoading on the bound GSLLive1V1Activity.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.gslsaascore.signal.bean.ShowLoadingSignalBean

/**
 * @des 信令 显示loading
 */
internal class ShowLoadingSignalHandler(private val receiver: GSLLive1V1Activity) : Function1<ShowLoadingSignalBean, Unit> {

    override fun invoke(p1: ShowLoadingSignalBean) {
        receiver.onSignalReceivedShowLoading(p1)
    }
}
