/*
 * Lists the clockwise rotation angles allowed for views as a source-only IntDef, so lint rejects
 * values other than these four on @ViewRotation fields and parameters.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@IntDef(
    ViewRotation.R0,
    ViewRotation.R90,
    ViewRotation.R180,
    ViewRotation.R270
)
@Inherited
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class ViewRotation {
    companion object {
        /**
         * Each value equals its angle in degrees.
         */
        const val R0 = 0
        const val R90 = 90
        const val R180 = 180
        const val R270 = 270
    }
}
