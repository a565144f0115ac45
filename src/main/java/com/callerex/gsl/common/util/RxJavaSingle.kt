/*
 * These are the Completable helpers redone for Single<T>: main-thread observation, a subscribe
 * built from optional lambdas, and doOnLifecycle hooks added only for non-null lambdas.
 */
package com.callerex.gsl.common.util

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

fun <T> Single<T>.observeOnMain() = observeOn(AndroidSchedulers.mainThread())

/**
 * Only observeOn is applied, so callbacks move to the main thread while the thread the source runs
 * on is left to upstream operators. The result is Unit.
 */
fun <T> Single<T>.subscribeOnMain(observer: SingleObserver<in T>) =
    observeOn(AndroidSchedulers.mainThread()).subscribe(observer)

fun <T> Single<T>.subscribe(
    onSubscribe: (() -> Unit)? = null,
    onSuccess: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    // An unset onSuccess drops the value, and the Disposable passed to onSubscribe is not kept.
    subscribe(object : SingleObserver<T> {
        override fun onSubscribe(d: Disposable) {
            onSubscribe?.invoke()
        }

        override fun onSuccess(t: T) {
            onSuccess?.invoke(t)
        }

        override fun onError(e: Throwable) {
            onError?.invoke(e)
        }
    })
}

/**
 * This returns the same Single when all lambdas are null; otherwise each non-null lambda adds one
 * operator. For example, passing only onSuccess gives single.doOnSuccess.
 */
fun <T>Single<T>.doOnLifecycle(
    onSubscribe: (() -> Unit)? = null,
    onSuccess: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) = this.let { single ->
    if (onSubscribe != null) {
        single.doOnSubscribe { onSubscribe() }
    } else single
}.let { single ->
    if (onSuccess != null) {
        single.doOnSuccess { onSuccess(it) }
    } else single
}.let { single ->
    if (onError != null) {
        single.doOnError { onError(it) }
    } else single
}
