/*
 * Creates a service through API from the class the lambda returns.
 */
package com.callerex.gsl.api

import kotlin.reflect.KClass

fun <T : Any> api(action: () -> KClass<T>): T {
    return API.create(action())
}
