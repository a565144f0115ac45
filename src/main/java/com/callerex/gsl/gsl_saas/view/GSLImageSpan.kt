/*
 * Draws an emoji image centered on the middle of the text line.
 */
package com.callerex.gsl.gsl_saas.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * 表情图片，与文字垂直居中
 */
class GSLImageSpan(context: Context, bitmap: Bitmap) : ImageSpan(context, bitmap) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // ascent is negative, so (descent+ascent)/2 is the text's middle relative to the baseline.
        // With y=100, ascent=-28 and descent=8 that gives 90. Subtracting half of a 40 px height
        // gives a top of 70, so the image spans 70 to 110 around 90.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.bottom / 2
        // save and restore undo the translation, so later spans draw from the canvas's own origin.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
