package com.callerex.gsl.utils

import com.callerex.gsl.common.util.GslSDKLog
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/**
 * 给接口加一层代理
 * 如果方法抛出异常，则对异常进行一次捕获，避免程序因异常崩溃
 */
internal inline fun <reified T : Any> T.daemon(interfaces : KClass<T>) : T {
    if (!interfaces.java.isInterface) {
        GslSDKLog.e { "${interfaces}不是接口,无法生成守护代理" }
        return this
    }
    // Each proxied call is forwarded to this receiver; an exception is reported and the call
    // yields null, or zero/false for a primitive return type.
    return Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(interfaces.java)
    ) { _, m, os ->
        try {
            if (os == null){
                m.invoke(this)
            }else{
                m.invoke(this,*os)
            }

        } catch (e: Exception) {
            GslSDKLog.report(e)
            if (m.returnType.isPrimitive && m.returnType != Void.TYPE) java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(m.returnType, 1), 0) else null
        }
    } as T
}

@JvmName("daemonOf")
internal inline fun <reified T : Any> daemon(target: T, interfaces: KClass<T>): T = target.daemon(interfaces)
