/*
 * Checks that every bit of flag is set; a zero flag always passes.
 */
package com.callerex.gsl.utils

inline fun Int.flagHas(flag: Int): Boolean = this and flag == flag

@JvmName("flagHasOf")
inline fun flagHas(value: Int, flag: Int): Boolean = value.flagHas(flag)
