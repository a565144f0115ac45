/*
 * Defines the SDK's internal role constants, anchor 20 and audience 21, with a source-only IntDef;
 * the global roleModel uses these values.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * SDK 内部角色类型
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [
    RoleModel.ANCHOR,
    RoleModel.AUDIENCE])
annotation class RoleModel {
    companion object {
        const val ANCHOR = 20        // 主播
        const val AUDIENCE = 21   //  观众
    }
}
