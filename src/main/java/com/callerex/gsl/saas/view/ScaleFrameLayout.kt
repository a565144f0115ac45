/*
 * Resizes every child of a FrameLayout by one uniform scale and then shifts it so it is centred.
 * onMeasure lets FrameLayout measure normally, then measures each child again at exact sizes
 * scaled by the smaller (FIT_CENTER) or larger (CENTER_CROP) of the width and height ratios.
 * onLayout lets FrameLayout place the children, then offsets each one along the axis with spare or
 * excess room. The layout step reads the sizes left by the measure step, so both must see the same
 * scaleType; the setter keeps them in step by requesting a new layout.
 */
package com.callerex.gsl.saas.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.callerex.gsl.gsl_saas.R
import kotlin.math.max
import kotlin.math.min

/**
 * fit_center 和 center_crop 的Frame
 */
class ScaleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * Changing the type here requests layout, so the children are measured and placed again in the
     * new mode.
     */
    var scaleType: ScaleType = ScaleType.FIT_CENTER
        set(value) {
            field = value
            requestLayout()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout)
        // An absent attribute yields -1, which matches no ScaleType, so the default FIT_CENTER
        // stays.
        val scaleTypeValue = typedArray.getInt(R.styleable.ScaleFrameLayout_scale_type, -1)
        typedArray.recycle()
        ScaleType.values().find { it.type == scaleTypeValue }?.let {
            scaleType = it
        }
    }

    /**
     * 自定义scale_type
     */
    enum class ScaleType(val type: Int) {
        /**
         * The init block picks a mode by comparing these values with the integer read from the
         * scale_type attribute.
         */
        CENTER_CROP(0x1),
        FIT_CENTER(0x2)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's size comes from FrameLayout's own measurement, and each child's natural
        // size from that pass is the input to the rescaling below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight
        val childCount = childCount
        if (childCount > 0) {
            for (position in 0 until childCount) {
                val childView = getChildAt(position)
                val childWidth = childView.measuredWidth
                val childHeight = childView.measuredHeight
                when (scaleType) {
                    ScaleType.CENTER_CROP -> {
                        reMeasureChildAsCenterCrop(
                            parentWidth,
                            parentHeight,
                            childWidth,
                            childHeight,
                            childView
                        )
                    }
                    ScaleType.FIT_CENTER -> {
                        reMeasureChildAsFitCenter(
                            parentWidth,
                            parentHeight,
                            childWidth,
                            childHeight,
                            childView
                        )
                    }
                }
            }
        }
    }

    /**
     * 按fitCenter方式重新测量子View
     *
     * 取宽高缩放比中较小的一个等比缩放
     */
    private fun reMeasureChildAsFitCenter(
        parentWidth: Int,
        parentHeight: Int,
        childWidth: Int,
        childHeight: Int,
        childView: View,
    ) {
        // Example: a 1000x500 parent and a 200x200 child give ratios 5 and 2.5; the smaller, 2.5,
        // makes the child 500x500, so it fits inside with space left on both sides.
        val scale = min(
            parentWidth / childWidth.toFloat(),
            parentHeight / childHeight.toFloat()
        )
        val widthMeasureSpec =
            MeasureSpec.makeMeasureSpec(
                (childWidth * scale).toInt(),
                MeasureSpec.EXACTLY
            )
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            (childHeight * scale).toInt(),
            MeasureSpec.EXACTLY
        )
        // Measuring with EXACTLY specs replaces the size FrameLayout gave the child; truncating
        // the float products to int can leave it a pixel short.
        childView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     *  按centerCrop方式重新测量子View
     *
     *  取宽高缩放比中较大的一个等比缩放
     */
    private fun reMeasureChildAsCenterCrop(
        parentWidth: Int,
        parentHeight: Int,
        childWidth: Int,
        childHeight: Int,
        childView: View
    ) {
        // Same example with the larger ratio, 5, makes the child 1000x1000, so it covers the
        // parent and overflows vertically.
        val scale = max(
            parentWidth / childWidth.toFloat(),
            parentHeight / childHeight.toFloat()
        )
        val widthMeasureSpec =
            MeasureSpec.makeMeasureSpec(
                (childWidth * scale).toInt(),
                MeasureSpec.EXACTLY
            )
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            (childHeight * scale).toInt(),
            MeasureSpec.EXACTLY
        )
        childView.measure(widthMeasureSpec, heightMeasureSpec)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout places each child first, and the offsets below are added to that position,
        // so the child ends up centred when FrameLayout put it at the top-left corner.
        super.onLayout(changed, left, top, right, bottom)
        val childCount = childCount
        if (childCount > 0) {
            for (position in 0 until childCount) {
                val childView = getChildAt(position)
                when (scaleType) {
                    ScaleType.CENTER_CROP -> {
                        reLayoutChildAsCenterCrop(childView)
                    }
                    ScaleType.FIT_CENTER -> {
                        reLayoutChildAsFitCenter(childView)
                    }
                }
            }
        }
    }

    /**
     * 按fitCenter方式偏移子View的位置
     */
    private fun reLayoutChildAsFitCenter(childView: View) {
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight
        val childWidth = childView.measuredWidth
        val childHeight = childView.measuredHeight
        // The ratios are taken from the re-measured size, so the one for the axis the child
        // already fills is about 1.
        val scaleX =  parentWidth / childWidth.toFloat()
        val scaleY =  parentHeight / childHeight.toFloat()
        if (scaleX > scaleY) {
            // Example: a 500x500 child in a 1000x500 parent gives scaleX 2 and scaleY 1, so it
            // moves right by 500*(2-1)/2 = 250, half the spare width; equal ratios fall to the
            // else branch with a zero offset.
            val offsetLeft = -(childWidth * (scaleY - scaleX) / 2)
            childView.offsetLeftAndRight(offsetLeft.toInt())
        } else {
            // Example: a 500x500 child in a 500x1000 parent gives scaleX 1 and scaleY 2, so it
            // moves down by 250.
            val offsetTop = -(childHeight * (scaleX - scaleY) / 2)
            childView.offsetTopAndBottom(offsetTop.toInt())
        }
    }

    /**
     * 按centerCrop方式偏移子View的位置
     */
    private fun reLayoutChildAsCenterCrop(childView: View) {
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight
        val childWidth = childView.measuredWidth
        val childHeight = childView.measuredHeight
        val scaleX =  parentWidth / childWidth.toFloat()
        val scaleY =  parentHeight / childHeight.toFloat()
        if (scaleX > scaleY) {
            // Example: a 1000x1000 child in a 1000x500 parent gives scaleX 1 and scaleY 0.5, so it
            // moves up by 1000*0.5/2 = 250, cutting equal parts off top and bottom.
            val offsetTop = -(childHeight * (scaleX - scaleY) / 2)
            childView.offsetTopAndBottom(offsetTop.toInt())
        } else {
            val offsetLeft = -(childWidth * (scaleY - scaleX) / 2)
            // Mirror case: a child that overflows sideways is moved left by half of the excess
            // width.
            childView.offsetLeftAndRight(offsetLeft.toInt())
        }
    }
}
