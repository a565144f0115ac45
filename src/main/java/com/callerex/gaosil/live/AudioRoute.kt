/*
 * Defines the int constants for audio output, speaker 0 and earpiece 1, with a source-only IntDef
 * so lint checks annotated fields and parameters.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 声音路由
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    AudioRoute.SPEAKER,
    AudioRoute.EARPIECE ])
annotation class AudioRoute {
    companion object {
        const val SPEAKER = 0   // 扬声器
        const val EARPIECE = 1  // 听筒
    }
}
