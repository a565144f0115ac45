/*
 * Marks service methods whose response bodies are emitted without BaseResponse unwrapping.
 */
package com.callerex.gsl.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OriginalConvert
