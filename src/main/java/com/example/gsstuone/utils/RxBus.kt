/*
 * A single shared PublishSubject: only subscribers present when post runs receive the event, and
 * nothing is replayed. toSerialized lets post be called from any thread.
 */
package com.example.gsstuone.utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 事件总线：post的事件按类型发给subscribe的监听（主线程回调）
 */
object RxBus {
    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    /**
     * Inline with a reified T so ofType can filter by T's class, subclasses included. The listener
     * receives its Disposable to pass to dispose later.
     */
    inline fun <reified T : Any> subscribe(listener: OnReceivedListener<T>) {
        val disposable = bus.ofType(T::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { listener.onReceived(it) }
        listener.onSubscribe(disposable)
    }

    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    interface OnReceivedListener<T> {
        fun onSubscribe(disposable: Disposable)
        fun onReceived(event: T)
    }
}
