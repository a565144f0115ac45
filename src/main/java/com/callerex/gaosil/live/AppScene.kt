/*
 * Defines the int constants for the app scene, video call 0 and live 1, with a source-only IntDef
 * so lint checks annotated fields and parameters.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 应用场景
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    AppScene.VIDEO_CALL,
    AppScene.LIVE ])
annotation class AppScene {
    companion object {
        const val VIDEO_CALL = 0    // 视频通话
        const val LIVE = 1          // 直播
    }
}
