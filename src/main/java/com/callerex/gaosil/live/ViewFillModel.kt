/*
 * Declares the two render fill modes as source-only IntDef constants; lint checks them wherever
 * @ViewFillModel marks a field or parameter, and nothing of the annotation remains at runtime.
 */
package com.callerex.gaosil.live

import androidx.annotation.IntDef
import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@IntDef(ViewFillModel.FILL, ViewFillModel.FIT)
@Inherited
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class ViewFillModel {
    companion object {
        const val FILL = 0 // 图像铺满屏幕，不留黑边，如果图像宽高比不同于屏幕宽高比，部分画面内容会被裁剪掉
        const val FIT = 1    //图像适应屏幕，保持画面完整，但如果图像宽高比不同于屏幕宽高比，会有黑边的存在
    }
}
