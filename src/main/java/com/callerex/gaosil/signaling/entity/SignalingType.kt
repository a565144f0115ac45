/*
 * Groups the signaling category strings as constants inside a marker annotation for fields and
 * parameters; SOURCE retention drops the marker at compile time, so reflection never sees it.
 */
package com.callerex.gaosil.signaling.entity

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Inherited
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class SignalingType() {
    companion object {
        //自定义信令
        const val CUSTOM = "CUSTOM"

        //公共信息
        const val COMMON = "COMMON"

        //系统信息
        const val SYSTEM = "SYSTEM"

        //指令信息
        const val COMMAND = "COMMAND"

        const val NONE = "none"
    }
}
