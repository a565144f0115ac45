/*
 * Defines the int constants for video mirroring, auto 0, enabled 1 and disabled 2, with a
 * source-only IntDef so lint checks annotated fields and parameters.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 镜像类型
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    MirrorType.AUTO,
    MirrorType.ENABLE,
    MirrorType.DISABLE ])
annotation class MirrorType {
    companion object {
        const val AUTO = 0  // 自动
        const val ENABLE = 1// 镜像
        const val DISABLE = 2   // 不镜像
    }
}
