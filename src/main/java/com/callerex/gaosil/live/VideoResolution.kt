/*
 * Defines the accepted video resolution codes as Int constants under a source-retained IntDef, so
 * lint can flag other values in fields or parameters marked @VideoResolution, such as
 * VideoEncoderParam.videoResolution.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 视频分辨率常量
 */
@IntDef(
    VideoResolution.R480_360,
    VideoResolution.R640_480,
    VideoResolution.R960_540,
    VideoResolution.R1280_720
)
@Inherited
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class VideoResolution {
    companion object {
        const val R480_360 = 60
        const val R640_480 = 62
        const val R960_540 = 110
        const val R1280_720 = 112
        /**
         * Plain runtime array outside the IntDef; its entries include all four constants above,
         * alongside other values not named here.
         */
        val Array = arrayOf(1, 100, 50, 3, 52, 102, 54, 5, 104, 56, 58, 106, 60, 7, 108, 62, 110, 64, 112)
    }
}
