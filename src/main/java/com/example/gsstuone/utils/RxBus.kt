package com.example.gsstuone.utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 事件总线：post 发出的事件交给按类型订阅的监听
 */
object RxBus {

    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    interface OnReceivedListener<T> {
        fun onSubscribe(disposable: Disposable)
        fun onReceived(event: T)
    }

    fun post(event: Any) {
        bus.onNext(event)
    }

    inline fun <reified T : Any> subscribe(listener: OnReceivedListener<T>) {
        bus.ofType(T::class.java).subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                listener.onSubscribe(d)
            }

            override fun onNext(t: T) {
                listener.onReceived(t)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
