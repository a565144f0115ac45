/*
 * Holds the Application and debug flag that SDKKeys.initKey stores for shared use.
 */
package com.renvitix.keys

import android.app.Application

object SdkKeysConstants {

    /**
     * 上下文
     */
    var app: Application? = null

    /**
     * 是否打印日志
     */
    var isDebug: Boolean = false
}
