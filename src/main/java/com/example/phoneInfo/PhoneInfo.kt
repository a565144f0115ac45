/*
 * Exposes device details as strings that are never null. VERSION and BRAND are read once when the
 * object is first used, while ANDROID_ID is read anew on every access through the application's
 * content resolver. getLocalIpAddress returns the first non-loopback IPv4 address in the order the
 * system lists interfaces.
 */
package com.example.phoneInfo

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.example.getApplication.Latte
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 手机信息（请求头、下单埋点使用）
 */
object PhoneInfo {
    /** 系统版本 */
    val VERSION: String = Build.VERSION.RELEASE ?: ""

    /** 手机品牌 */
    val BRAND: String = Build.BRAND ?: ""

    /** Android ID */
    val ANDROID_ID: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(Latte.getApplication().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * 本机IPv4地址（非回环），没有时为空串
     */
    fun getLocalIpAddress(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (intf in interfaces) {
                for (address in intf.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Reached when no address matches or enumeration throws; the two cases look the same to
        // callers.
        return ""
    }
}
