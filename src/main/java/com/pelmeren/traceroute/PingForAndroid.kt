/*
 * Loads the native traceroute library on first use and declares its ping function.
 */
package com.pelmeren.traceroute

object PingForAndroid {

    init {
        try {
            System.loadLibrary("traceroute")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    external fun ping(domain: String): String
}
