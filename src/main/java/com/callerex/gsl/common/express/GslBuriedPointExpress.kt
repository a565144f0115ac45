/*
 * Builds tracking events and posts them through GslExpress. Each BuriedPoint merges the shared
 * common parameters, event identity, caller attributes, fixed device and app fields, and a JSON
 * detail string into one map. That map is serialized with Gson on delivery. post skips devices
 * whose model is on GslCommon's blacklist. If building or posting an event throws, post sends an
 * "error" event carrying the exception text instead.
 */
package com.callerex.gsl.common.express

import android.os.Build

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.NetworkUtils
import com.callerex.gsl.common.GslCommon
import com.callerex.gsl.common.express.alilog.GslAliLogExpress
import com.callerex.gsl.common.util.GslCommonLog
import com.callerex.gsl.common.utils.GslCommonUtils
import com.callerex.gsl.common.utils.json
import com.google.gson.Gson

import java.util.concurrent.ConcurrentHashMap

object GslBuriedPointExpress {

    /**
     * Copied into every event's DTL detail under "engineType" and shown in the debug log; it stays
     * empty until assigned.
     */
    var engineType :String= ""

     /**
      * Copied first into each event's map, so any later key with the same name (timestamp, MOD,
      * device fields) replaces the common value.
      */
     var commonParamMap: Map<String, Any> = ConcurrentHashMap()
        private set

    /**
     * Reads VERSION_NAME by reflection on first access; if the class or field is missing, the
     * exception is swallowed and the value is an empty string.
     */
    private val SAV by lazy {
        var packageVersionName = ""
        try {
            val aClass = Class.forName("com.callerex.gsl.gslsaascore.BuildConfig")
            val version = aClass.getField("VERSION_NAME").get(aClass).toString()
            packageVersionName = version
        } catch (e: Exception) {
        }
        packageVersionName
    }
    fun post(module: String, event: String, vararg attrs: Pair<String, *>) {
        try {
            GslCommonLog.d {"pointpost:  module:$module  engineType:${engineType}  event:$event     attrs:${attrs.contentToString() }"}
            //判断是否是黑名单手机
            if (GslCommon.buriPointBlackList.contains(Build.MODEL.toString())){
                return
            }
            GslExpress.post(BuriedPoint(
                module,
                event,
                *attrs
            ))
        } catch (e: Exception) {
            // The fallback event gets the same blacklist check, so blacklisted models send nothing
            // even on failure.
            if (GslCommon.buriPointBlackList.contains(Build.MODEL.toString())){
                return
            }
            GslExpress.post(
                BuriedPoint(
                    module,
                    "error",
                    "message" to e.toString()
                )
            )
        }
    }

    fun post(module: String, event: String, params: Map<String, String>) {
        // Each entry becomes a Pair, and the vararg overload does the work.
        post(module, event, *params.map { Pair(it.key, it.value) }.toTypedArray())
    }

     /**
      * The data map is filled once, when the object is constructed, so the timestamp and network
      * type reflect creation time, not send time.
      */
     class BuriedPoint(
        module: String,
        event: String,
        vararg attrs: Pair<String, *>
    ) :
        GslExpress.Deliverable, GslAliLogExpress.Deliverable {


        val data = mutableMapOf<String, Any>().apply {
            putAll(commonParamMap);
            // 时间戳，精确到毫秒
            put("timestamp", System.currentTimeMillis().toString())
            // 业务模块 name
            put("MOD", module)
            // name 事件
            put("EV", event)
            // name 等级-信息 name 等级: 5 异常行为 code 等级:5
            if (event != "error" && !event.contains("Fail", true)) {
                put("LV", "3")  //正常行为
            } else {
                put("LV", "5")  //异常错误
            }
            // Attributes go after MOD/EV/LV, so an attribute with one of those names replaces
            // them. Booleans become "1"/"0", and other values use toString, so null becomes
            // "null".
            for (pair in attrs) {
                if (pair.second is Boolean) {
                    if (pair.second as Boolean) {
                        put(pair.first, "1")
                    } else {
                        put(pair.first, "0")
                    }
                } else {
                    put(pair.first, pair.second.toString())
                }
            }
            // 固定参数
            // 设备型号 name 固定：dv 设备型号 code name：DV
            put("DV", Build.MODEL.toString())
            // 设备识别码 name 固定：di 设备识别码 code name：DI
            put(
                "DI",
                EncryptUtils.encryptMD5ToString(DeviceUtils.getMacAddress()).toString()
            )
            // 设备类型 name 固定：ot 设备类型 code name：OT
            put("OT", "android")
            // 设备操作系统版本 name 固定：ov 设备操作系统版本 code name：OV
            put("OV", Build.VERSION.SDK_INT.toString())
            // 设备类型 name 固定：dp 设备型号 code name：DP 取值范围：phone pad
            put("DP", if (GslCommonUtils.isPad()) "pad" else "phone")
            // app name 固定：an app code name：AN
            put("AN", GslCommonUtils.getAppName() ?: "")
            // app 版本号 name 固定：av App 版本号 code name：AV
            put("AV", GslCommonUtils.getAppVersion() ?: "")
            // 传输其他拓展字段
            val map = mutableMapOf<String, String?>().apply {
                // Same attributes as above, except a null value stays null here. netWorkType and
                // engineType are written last, so they override attributes with those names.
                for (pair in attrs) {
                    if (pair.second is Boolean) {
                        if (pair.second as Boolean) {
                            put(pair.first, "1")
                        } else {
                            put(pair.first, "0")
                        }
                    } else {
                        put(pair.first, pair.second?.toString())
                    }
                }
                put("netWorkType", NetworkUtils.getNetworkType().name)//java中枚举直接转string就是取枚举名字
                put("engineType", engineType)
            }
            put("DTL", json(map))
        }

        /**
         * A new Gson instance is used on each call; toString returns the same JSON.
         */
        override fun serialize(): String {
            return Gson().toJson(data)
        }

        override fun toString(): String {
            return serialize()
        }
    }
}
