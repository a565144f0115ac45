/*
 * Holds SDK constants and a settable app id; instance stores the id and returns the same
 * singleton.
 */
package com.callerex.gaosil.usecase

object LiveSdk {
  const val VERSION = "v1.0.0"
  const val USER_AGENT = "Android"
  const val OS = "Android"
  const val TYPE = "3"

  var appId: String = ""

  fun instance(appId: String): LiveSdk {
    LiveSdk.appId = appId
    return this
  }


  fun info(): String {
    return "appId=$appId, VERSION=$VERSION"
  }
}
