/*
 * Defines the int constants for network quality control, smooth 1 and clear 2, with a source-only
 * IntDef so lint checks annotated fields and parameters.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 网络质量控制模式
 *
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    QosPreference.SMOOTH,
    QosPreference.CLEAR ])
annotation class QosPreference {
    companion object {
        const val SMOOTH = 1    //  流畅模式
        const val CLEAR = 2 // 清晰模式
    }
}
