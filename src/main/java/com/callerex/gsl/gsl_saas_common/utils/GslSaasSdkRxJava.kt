/*
 * Adapts an RxJava CompletableEmitter to the SDK's GslCallback, completing the emitter on
 * onSuccess and passing the GslException to onError on onFailure.
 */
package com.callerex.gsl.gsl_saas_common.utils

import com.callerex.gsl.common.GslCallback
import com.callerex.gsl.common.GslException
import io.reactivex.CompletableEmitter

fun CompletableEmitter.asGslCallback(): GslCallback {
    return object : GslCallback {
        override fun onSuccess() {
            this@asGslCallback.onComplete()
        }

        override fun onFailure(e: GslException) {
            this@asGslCallback.onError(e)
        }
    }
}
