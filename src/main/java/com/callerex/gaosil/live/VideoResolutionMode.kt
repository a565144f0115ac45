/*
 * Lists the two resolution modes as source-only IntDef constants, checked by lint wherever
 * VideoEncoderParam.videoResolutionMode or another @VideoResolutionMode field or parameter takes a
 * value.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 *  设置视频分辨率模式
 */
@IntDef(
    VideoResolutionMode.LANDSCAPE,
    VideoResolutionMode.PORTRAIT
)
@Inherited
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class VideoResolutionMode {
    companion object {
        /**
         * Value 0, the default used by VideoEncoderParam.
         */
        const val LANDSCAPE = 0//landscape：表示竖屏手机采集分辨率为 480 × 640，默认值
        const val PORTRAIT = 1//portrait：表示横屏手机的采集分辨率为 640 × 480。
    }
}
