/*
 * Each invoke creates a new Handler bound to the main looper. The object is visible only within
 * this file.
 */
package com.callerex.gsl.service.signal.mqtt

import android.os.Handler
import android.os.Looper

private object MainHandlerProvider : () -> Handler{
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
