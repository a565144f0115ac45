/*
 * These are lambda helpers for Completable: a main-thread observeOn shortcut, a subscribe that
 * maps optional lambdas onto a CompletableObserver, and doOnLifecycle, which adds side-effect
 * hooks only for the lambdas given. subscribe ends the chain and returns nothing, while
 * doOnLifecycle returns a Completable that still has to be subscribed.
 */
package com.callerex.gsl.common.util

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

fun Completable.observeOnMain(): Completable =
    observeOn(AndroidSchedulers.mainThread())


fun Completable.subscribe(
    onSubscribe: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) {
    subscribe(object : CompletableObserver {
        // The Disposable is dropped, and a null onError means errors reach no handler here.
        override fun onSubscribe(d: Disposable) {
            onSubscribe?.invoke()
        }

        override fun onComplete() {
            onComplete?.invoke()
        }

        override fun onError(e: Throwable) {
            onError?.invoke(e)
        }
    })

}

/**
 * Each let either wraps or passes the Completable through, so with all three null the same
 * instance comes back. Hooks are stacked in the order subscribe, complete, error.
 */
fun Completable.doOnLifecycle(
    onSubscribe: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null
) = this.let { completable ->
    if (onSubscribe != null) {
        completable.doOnSubscribe { onSubscribe() }
    } else completable
}.let { completable ->
    if (onComplete != null) {
        completable.doOnComplete { onComplete() }
    } else completable
}.let { completable ->
    if (onError != null) {
        completable.doOnError { onError(it) }
    } else completable
}
