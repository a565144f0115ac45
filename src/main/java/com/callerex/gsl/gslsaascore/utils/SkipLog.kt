/*
 * Marker annotation kept at runtime so the logging proxy can find it by reflection.
 */
package com.callerex.gsl.gslsaascore.utils

@Retention(AnnotationRetention.RUNTIME)
annotation class SkipLog
