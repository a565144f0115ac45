/*
 * Runs the lambda and turns any thrown Exception into a fallback value computed from it.
 */
package com.callerex.gsl.common.util

fun <T> (() -> T).tryOrDefault(default: (Exception) -> T): T =
    try {
        this()
    } catch (e: Exception) {
        default(e)
    }
