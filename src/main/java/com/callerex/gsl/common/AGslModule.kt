/*
 * Runs a manager module's lifecycle, fans its events out to listeners and tracks the resources it
 * must release. initialize(callback, param) stores recognised config and then calls the final
 * initialize(callback), which subscribes to the subclass Completable, sets initialized and fires
 * eventer.onInitialized. recycle runs the subclass Completable, then releases and clears every Res
 * this instance created, then runs the doOnRecycle actions and resets the flag. Events go out
 * through eventer, a dynamic proxy that calls every registered handler on the main thread. Every
 * Res delegate adds itself to resources when it is built, which is how recycle finds it.
 */
package com.callerex.gsl.common

import android.os.Build
import android.os.Looper

import com.callerex.gsl.common.config.GSBaseManagerConfigParam
import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.common.util.GslSDKLog
import com.callerex.gsl.common.utils.getMainHandler
import com.callerex.gsl.manager.playback.beans.GslPlaybackConfiguration
import com.callerex.gsl.manager.playback.singleton.PlaybackVersionSingleton
import com.callerex.gsl.manager.signal.bean.GsSignalConfigParam

import io.reactivex.Completable

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 *
 * 资源管理、事件管理、和初始化为管理器的三大基本操作
 */
abstract class AGslModule<T : IGslEventHandler>(
    val name: String,
    handlerClass: KClass<T>
) : IGslModule<T> {
    /**
     * Filled by the Res constructor in the order the Res objects are built. It must be declared
     * before any Res delegate, or the first delegate would add itself to a list that is not yet
     * initialized.
     */
    private val resources = mutableListOf<Res<*>>()

    /**
     * Held as a NonNullRes, so recycle nulls it too. The next access builds a fresh proxy with no
     * handlers, and listeners must register again after each recycle.
     */
    private val eventHandlers: ProxyInterfaces<T> by NonNullRes { ProxyInterfaces<T>(handlerClass.java) }

    var initialized = false

    private val recycleActions = mutableListOf<() -> Unit>()

    val eventer: T
        get() = eventHandlers.caller

    /**
     * Runs the action only after initialization has succeeded. Otherwise the failure reaches both
     * the callback and eventer.onError.
     */
    protected inline fun requestInitialized(callback: GslCallback? = null, action: () -> Unit) {
        if (initialized) {
            action()
        } else notifyException(GslException("$name" + "未初始化"), callback)
    }

    /**
     * The list is never cleared, so each action runs again on every later recycle.
     */
    fun doOnRecycle(action: () -> Unit) {
        recycleActions.add(action)
    }

    /**
     * Parameter types other than the two checked here are ignored, and initialization goes on
     * without stored config.
     */
    override fun initialize(callback: GslCallback?, param: GSBaseManagerConfigParam?) {
        if (param is GsSignalConfigParam) {
            val config = GslGlobalConfigurator.getInstance()
            config.setSignalConfigParam(param)
        } else if (param is GslPlaybackConfiguration) {
            PlaybackVersionSingleton.requestPlaybackConfiguration = param
            GslSDKLog.d{"initialize  3.7.1,,,setConfigV:${param.playbackVersion}"}
        }
        initialize(callback)
    }

    final override fun initialize(callback: GslCallback?) {
        GslSDKLog.d { "initialize before 3.7.1 #initialized:$initialized" }
        // A repeat call after success reports success at once and does not subscribe again.
        if (initialized) {
            callback?.onSuccess()
            return
        }
        initialize().subscribe({
            // The flag is set before onInitialized, so handlers can already pass
            // requestInitialized.
            initialized = true
            eventer.onInitialized()
            callback?.onSuccess()
        }, {
            notifyException(it.asGslException("初始化${name}失败"), callback)
        })
    }

    protected abstract fun initialize(): Completable

    final override fun recycle(callback: GslCallback?) {
        GslSDKLog.d { "recycle" }
        // Recycling a module that was never initialized counts as a success.
        if (!initialized) {
            callback?.onSuccess()
            return
        }
        recycle().subscribe({
            resources.forEach {
                // Only non-null values are released. The cast is needed because the list holds
                // Res<*>, whose recycler type is lost.
                it.value?.run {
                    @Suppress("UNCHECKED_CAST")
                    (it.recycler as ((Any) -> Unit)?)?.invoke(this)
                    it.value = null
                }
            }
            val exception = GslException("释放资源失败")
            recycleActions.forEach {
                // Each action gets its own try, so one failing action does not stop the rest.
                try {
                    it()
                } catch (e: Exception) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        exception.addSuppressed(e)
                    }
                    e.printStackTrace()
                }
            }

            // Reset last, so a later initialize runs the subclass setup again.
            initialized = false
            callback?.onSuccess()
        }, {
            notifyException(it.asGslException(name), callback)
        })
    }

    override fun registerEventHandler(handler: T) {
        eventHandlers.registerInterface(handler)
    }

    override fun unregisterEventHandler(handler: T) {
        eventHandlers.unregisterInterface(handler)
    }

    protected open fun recycle(): Completable {
        return Completable.complete()
    }

    open fun notifyException(e: GslException, callback: GslCallback? = null) {
        GslSDKLog.e(e) { "notifyException:$e" }
        // 切主线程回调
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getMainHandler().post { callback?.onFailure(e) }
        } else if (callback != null) {
            callback.onFailure(e)
        }
        eventer.onError(e)
    }

    override fun toString(): String {
        return name
    }

    @Suppress("UNCHECKED_CAST")
    inner class ProxyInterfaces<T : Any>(type: Class<T>) {
        private val interfaces: MutableList<T> = mutableListOf()

        val caller: T

        val empty: Boolean
            get() = interfaces.isEmpty()

        constructor(type: KClass<T>) : this(type.java)

        init {
            require(type.isInterface) { "参数handlerClass必须为接口" }
            // Every proxied call returns Unit, so interfaces whose methods return values are
            // rejected.
            require(type.methods.firstOrNull { it.returnType != Void.TYPE } == null) { "参数handlerClass不支持带有返回值的方法" }
            caller = Proxy.newProxyInstance(this::class.java.classLoader, arrayOf(type), object : InvocationHandler {
                override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
                    // Calls made off the main thread are posted and run later. Calls on the main
                    // thread reach the handlers before invoke returns.
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        //切主线程回调
                        getMainHandler().post(ProxyCallRunnable(args, method))
                    } else {
                        ProxyCallRunnable(args, method).run()
                    }
                    return Unit
                }

                /**
                 * 将调用分发给所有已注册的处理器，onError 自身出错时只打印异常
                 */
                private inner class ProxyCallRunnable(private val args: Array<out Any?>?, private val method: Method) : Runnable {
                    override fun run() {
                        interfaces.forEach {
                            try {
                                if (args == null) {
                                    method.invoke(it)
                                } else {
                                    method.invoke(it, *args)
                                }
                            } catch (e: Exception) {
                                // Errors thrown by onError are only printed. Passing them to
                                // notifyException would call onError again and could loop without
                                // end.
                                if ("onError" == method.name) {
                                    e.printStackTrace()
                                } else {
                                    // Failures in other callbacks become module errors, tagged
                                    // with the module name and the method name.
                                    notifyException(e.asGslException("$name|${method.name}"))
                                }
                            }
                        }
                    }
                }
            }) as T
        }

        fun registerInterface(impl: T) {
            interfaces.add(impl)
        }

        fun unregisterInterface(impl: T) {
            interfaces.remove(impl)
        }
    }

    /**
     * The constructor registers the holder in the outer resources list. During recycle the
     * recycler receives the value before it is nulled.
     */
    open inner class Res<T>(var value: T?, var recycler: ((T) -> Unit)? = null) {
        init {
            resources.add(this)
        }
    }

    /**
     * Shortcut for a non-null resource that is built lazily on first read and can take an optional
     * release callback.
     */
    protected fun <T> normal(doOnRelease: ((T) -> Unit)? = null, initializer: () -> T) = NonNullRes(null, initializer, doOnRelease)

    /**
     * A holder with no initializer, so it reads null until it is set and again after recycle.
     */
    inner class NullableRes<T>(value: T? = null, recycler: ((T) -> Unit)? = null) : Res<T>(value, recycler) {
        operator fun getValue(thisRef: Any, property: KProperty<*>): T? = value

        operator fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
            this.value = value
        }
    }

    inner class NonNullRes<T>(value: T? = null, private val initializer: () -> T, recycler: ((T) -> Unit)? = null) : Res<T>(value, recycler) {
        constructor(value: T? = null, initializer: () -> T) : this(value, initializer, null)

        /**
         * The first read runs initializer and caches the result. After recycle, or after null is
         * assigned, the next read builds a new value.
         */
        operator fun getValue(thisRef: Any, property: KProperty<*>): T {
            val _value = value
            if (_value != null) {
                return _value
            } else {
                val result = initializer()
                this.value = result
                return result
            }
        }

        operator fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
            this.value = value
        }
    }
}
