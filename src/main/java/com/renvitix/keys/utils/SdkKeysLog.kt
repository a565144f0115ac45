/*
 * Writes Android log lines under one fixed tag, each prefixed with "SdkKeysLog msg:", and drops
 * them all unless SdkKeysConstants.isDebug is true.
 */
package com.renvitix.keys.utils

import android.util.Log
import com.renvitix.keys.SdkKeysConstants

object SdkKeysLog {
    /**
     * isDebug is read on each call, so every message follows the flag's value at that moment.
     */
    private const val TAG = "keyscallback"


    fun v(msg:String){
        if (SdkKeysConstants.isDebug) Log.v(TAG,"SdkKeysLog msg:$msg")
    }

    fun d(msg:String){
        if (SdkKeysConstants.isDebug) Log.d(TAG,"SdkKeysLog msg:$msg")
    }

    fun i(msg:String){
        if (SdkKeysConstants.isDebug) Log.i(TAG,"SdkKeysLog msg:$msg")
    }

    fun w(msg:String){
        if (SdkKeysConstants.isDebug) Log.w(TAG,"SdkKeysLog msg:$msg")
    }

    fun e(msg:String){
        if (SdkKeysConstants.isDebug) Log.e(TAG,"SdkKeysLog msg:$msg")
    }
}
