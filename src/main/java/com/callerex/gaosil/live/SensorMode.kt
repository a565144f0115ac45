package com.callerex.gaosil.live

import androidx.annotation.IntDef
import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 *   SDK 内置的两种 SDK 重力感应模式，APP 可以只设置在内置的两种模式中选择一个，不能同时选中多个模式。
 */

@IntDef(
    SensorMode.AUTO_LAYOUT, // 开启重力感应，内置 SDK 方向感应的方案，SDK 会自动识别横竖屏等各种状态
    SensorMode.DISABLE, // 关闭重力感应，需要您自己管理 setVideoEncoderRotation 和 setLocalViewRotation 两个接口
    SensorMode.FIX_LAYOUT // 开启重力感应，您自己管理横竖屏等各种情况
)
/**
 * SOURCE retention means only lint checks these values; at runtime any Int is accepted.
 */
@Inherited
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class SensorMode {
    companion object{
        /**
         * Values 0, 1 and 2 are not bit flags, so modes cannot be OR-combined; pick exactly one.
         */
        const val AUTO_LAYOUT = 1
        const val DISABLE = 0
        const val FIX_LAYOUT = 2
    }
}
