/*
 * Wraps an object in a dynamic proxy for one of its interfaces. Each interface call is logged at
 * debug level and then forwarded to the wrapped object, unless the object's own matching method is
 * annotated with SkipLog.
 */
package com.callerex.gsl.gslsaascore.utils

import android.util.Log
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

fun <INSTANCE : INTERFACE, INTERFACE : Any> INSTANCE.log(interfaces: KClass<INTERFACE>): INTERFACE {
    val thisLog = this
    return Proxy.newProxyInstance(interfaces.java.classLoader, arrayOf<Class<*>>(interfaces.java)) { proxy, method, os ->
        if (os == null) {
            // The method is looked up by name and parameter types on the concrete class, so the
            // annotation must sit on the implementation, not on the interface declaration.
            if (!thisLog.javaClass.getMethod(method.name, *method.parameterTypes).isAnnotationPresent(SkipLog::class.java)) {
                Log.d("DEBUG", "${method.declaringClass.simpleName}.${method.name}()")
            }
            method.invoke(thisLog)
        } else {
            if (!thisLog.javaClass.getMethod(method.name, *method.parameterTypes).isAnnotationPresent(SkipLog::class.java)) {
                Log.d("DEBUG", "${method.declaringClass.simpleName}.${method.name}(${os.joinToString(",")})")
            }
            method.invoke(thisLog, *os)
        }
    } as INTERFACE
}
