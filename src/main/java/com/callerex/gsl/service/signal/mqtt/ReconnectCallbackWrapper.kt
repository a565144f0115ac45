/*
 * Passes reconnect success through unchanged and wraps any failure in a GslException carrying the
 * reconnect-failure code together with the original exception.
 */
package com.callerex.gsl.service.signal.mqtt

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslErrorCode
import com.callerex.gsl.common.GslException

class ReconnectCallbackWrapper(private val callback: GslCallback?) : GslCallback {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onFailure(e: GslException) {
        //重连失败时包装原异常
        callback?.onFailure(GslException(GslErrorCode.GS_ERR_SIGANL_RECONNECT_FAIL, e))
    }
}
