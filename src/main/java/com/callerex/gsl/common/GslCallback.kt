/*
 * Turns optional lambdas into the two-method completion callback. onEvent builds an object that
 * runs the handler for the outcome, then the shared onFinally block on either outcome. The three
 * single-lambda helpers each fill one slot and leave the others null.
 */
package com.callerex.gsl.common

/**
 * 事件结果
 */
interface GslCallback {

    fun onSuccess()

    fun onFailure(e: GslException)

    companion object {

        fun onEvent(
            onSuccess: (() -> Unit)? = null,
            onFailure: ((e: GslException) -> Unit)? = null,
            onFinally: (() -> Unit)? = null
        ): GslCallback {
            // Null handlers are skipped, so a callback built with no arguments does nothing on
            // either event.
            return object : GslCallback {
                override fun onSuccess() {
                    onSuccess?.invoke()
                    onFinally?.invoke()
                }

                override fun onFailure(e: GslException) {
                    onFailure?.invoke(e)
                    onFinally?.invoke()
                }
            }
        }

        fun onSuccess(onSuccess: () -> Unit): GslCallback {
            return onEvent(onSuccess = onSuccess)
        }

        fun onFailure(onFailure: (e: GslException) -> Unit): GslCallback {
            return onEvent(onFailure = onFailure)
        }

        fun onFinally(onFinally: () -> Unit): GslCallback {
            return onEvent(onFinally = onFinally)
        }
    }
}
