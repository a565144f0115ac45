/*
 * Result listener that receives a typed value on success. onEvent wraps optional lambdas and
 * ignores whichever outcome has no handler. Unlike GslCallback, it has no finally hook.
 */
package com.callerex.gsl.common

interface GslListener<T> {

    fun success(data: T)

    fun failure(e: GslException)

    companion object {

        fun <T> onEvent(
            onSuccess: ((data: T) -> Unit)? = null,
            onFailure: ((e: GslException) -> Unit)? = null
        ): GslListener<T> {
            return object : GslListener<T> {
                override fun success(data: T) {
                    onSuccess?.invoke(data)
                }

                override fun failure(e: GslException) {
                    onFailure?.invoke(e)
                }
            }
        }

        fun <T> onSuccess(onSuccess: (data: T) -> Unit): GslListener<T> {
            return onEvent(onSuccess = onSuccess)
        }

        // The type is fixed to Any because there is no success lambda to infer T from.
        fun onFailure(onFailure: (e: GslException) -> Unit): GslListener<Any> {
            return onEvent<Any>(onFailure = onFailure)
        }

    }
}
