/*
 * Stateless singleton function that, when invoked, calls unRegisterNetChange on the shared
 * NetToolsUtil instance.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gsl.common.utils.NetToolsUtil

/**
 * @des 注销网络状态监听
 */
internal object UnregisterNetChangeAction : Function0<Unit> {

    override fun invoke() {
        NetToolsUtil.getInstance().unRegisterNetChange()
    }
}
