/*
 * Returns a device identifier, read from TelephonyManager and cached through SpUtil in the
 * "DeviceUtil" preferences file so later calls skip the telephony lookup.
 */
package com.callerex.gaosil.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

object DeviceUtil {
  private const val FILENAME = "DeviceUtil"

  @SuppressLint("HardwareIds", "MissingPermission")
  fun getIMei(): String {
    var iMei = SpUtil.getString(Key.iMei, fileName = FILENAME)
    if (ObjUtil.isNotEmpty(iMei)) {
      return iMei
    }
    val manager = BaseUtil.context().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // If reading deviceId throws, the value earlier read from preferences is kept.
    iMei = try {
      manager.deviceId
    } catch (e: Exception) {
      iMei
    }
    // Only non-empty ids are stored, so a failed read is retried next call.
    if (ObjUtil.isNotEmpty(iMei)) {
      SpUtil.putString(Key.iMei, iMei, fileName = FILENAME)
    } else {
      iMei = ""
    }
    return iMei
  }

  private object Key {
    const val iMei = "iMei"
  }
}
