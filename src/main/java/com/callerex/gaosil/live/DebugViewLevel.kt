/*
 * Defines the int constants for the debug view level, from hidden 0 through status bar 1 to status
 * bar plus sound wave 2, with a source-only IntDef.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 仪表盘模式
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    DebugViewLevel.GONE,
    DebugViewLevel.STATUS,
    DebugViewLevel.ALL ])
annotation class DebugViewLevel {
    companion object {
        const val GONE = 0      // 隐藏
        const val STATUS = 1    // 显示状态条
        const val ALL = 2       // 显示状态条和音浪
    }
}
