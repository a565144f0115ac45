/*
 * Defines the int constants for beauty style, smooth 0 and nature 1, with a source-only IntDef so
 * lint checks annotated fields and parameters.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 美颜风格
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    BeautyStyle.SMOOTH,
    BeautyStyle.NATURE ])
annotation class BeautyStyle {
    companion object {
        const val SMOOTH = 0    // 光滑
        const val NATURE = 1    // 自然
    }
}
