/*
 * Defines the int constants for control mode, client 0 and server 1, with a source-only IntDef so
 * lint checks annotated fields and parameters.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 *  控制模式
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    ControlMode.CLIENT,
    ControlMode.SERVER ])
annotation class ControlMode {
    companion object {
        const val CLIENT = 0 // 本地模式
        const val SERVER = 1 // 云端模式
    }
}
