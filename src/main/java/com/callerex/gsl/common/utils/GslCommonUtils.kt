/*
 * Static helpers that read the shared application in GslCommon.app for device size class, app
 * label and version name, plus standalone MD5 hex hashing, random alphanumeric strings and
 * dp-to-pixel conversion. The application-based helpers return null or a fallback until that
 * application is set.
 */
package com.callerex.gsl.common.utils

import android.content.Context
import android.content.res.Configuration
import com.callerex.gsl.common.GslCommon
import java.util.Random

object GslCommonUtils {

    /**
     * Returns the lowercase hex MD5 of the text's UTF-8 bytes, or null if hashing throws.
     */
    fun getMD5(text: String): String? {
        var result: String? = null
        try {
            // 声明MD5算法
            val mess = java.security.MessageDigest.getInstance("MD5")
            mess.update(text.toByteArray())
            val digestText = StringBuffer()
            for (digest in mess.digest()) {
                // Adding 0x100 forces three hex digits, so dropping the first one keeps any
                // leading zero. For example, byte 0x0A gives 266, then "10a", then "0a", and byte
                // -1 masks to 255, then "1ff", then "ff".
                val preStr = java.lang.Integer.toHexString((digest.toInt() and 0xff) + 0x100).substring(1)
                digestText.append(preStr)
            }
            result = digestText.toString()
        } catch (e: java.security.NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * Each of the length positions is a coin flip between a lowercase letter a–z and a digit 0–9.
     * Zero or a negative length gives an empty string.
     */
    fun getStrRandom(length: Int): String {
        val builder = StringBuilder()
        try {
            val random = Random()
            for (i in 1..length) {
                when (random.nextInt(2)) {
                    0 -> builder.append('a' + random.nextInt(26))// 字母
                    1 -> builder.append(random.nextInt(10))//数字
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * 判断是否是平板
     */
    fun isPad(): Boolean {
        // Masks out the screen size bits and treats large and xlarge as tablets. A missing
        // application becomes an exception so that it reaches the catch and yields false.
        try {
            return ((GslCommon.app?.resources?.configuration?.screenLayout
                ?: throw NullPointerException()) and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * 获取的Application的名字
     *
     * @return Application的名字
     */
    fun getAppName(): String? {
        // Reads the label resource id from the package's own application info. Null means no
        // application is set, while any failure during lookup gives an empty string.
        return try {
            val app = GslCommon.app ?: return null
            val packageManager = app.packageManager
            val packageInfo = packageManager.getPackageInfo(app.packageName, 0)
            app.resources?.getString(packageInfo.applicationInfo.labelRes)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    fun getAppVersion(): String? {
        // Uses the same convention as getAppName: null without an application, and an empty string
        // if the package lookup throws.
        try {
            val app = GslCommon.app ?: return null
            val packageManager = app.packageManager
            return packageManager.getPackageInfo(app.packageName, 0).versionName

        } catch (e: Exception) {
            return ""
        }

    }

    //单位dp
    fun dp2px(context: Context, dp: Long): Int {
        val density = context.resources.displayMetrics.density
        // Multiplies by the screen density and truncates, so 3 dp at density 2.75 gives 8.25 and
        // returns 8.
        return (dp * density).toInt()
    }

}
