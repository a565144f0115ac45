/*
 * Sets the given window flags, using the same value as the mask.
 */
package com.callerex.gsl.gslsaascore.utils.extension

import android.view.Window

fun Window.setFlags(flags: Int) = setFlags(flags, flags)
