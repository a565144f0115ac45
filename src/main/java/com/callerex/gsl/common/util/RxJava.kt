/*
 * Runs action on the io scheduler and delivers results on the Android main thread.
 */
package com.callerex.gsl.common.util

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
fun async(
    action: () -> Unit,
    onStart: () -> Unit,
    onSuccess: () -> Unit,
    onFailure: (Throwable) -> Unit
) {
    // The three lambdas resolve to this package's Completable.subscribe extension, which keeps no
    // Disposable, so the work cannot be cancelled.
    Completable
        .fromRunnable(action)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onStart, onSuccess, onFailure)
}
