/*
 * Shows an image in a zoomable view that closes when tapped, runs the view's open animation and
 * caps zoom at three times. It also holds a pinch handler, myScale, that redraws a bundled bitmap
 * itself. Each pinch step multiplies the running scale by the gesture's factor and rescales the
 * decoded image by the result.
 */
package com.example.gsstuone.activity.soundModule

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.utils.LogUtil
import kotlinx.android.synthetic.main.activity_pic_suo_fang.*

class ZoomPicActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_suo_fang)
        imgzoom.setOnClickListener {
            finish()
        }
        imgzoom.enable()
        val info = imgzoom.info
        imgzoom.animaFrom(info)
        imgzoom.animaTo(info) { }

        imgzoom.maxScale = 3.0f
    }

    private var bitmap: Bitmap? = null
    private var nowScale = 0f
    // Scale reached after the last handled step; each step's result becomes the base for the next
    // step.
    private var beforeScale = 1f    //默认原始为1
    private fun myScale() {
        val mScaleGestureDetector = ScaleGestureDetector(this, object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            /**
             * scaleFactor > 1 :放大
             * scaleFactor < 1 :缩小
             */
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                nowScale = detector.scaleFactor * beforeScale
                // Results above 3 or below 0.1 are not drawn but still become the base: a base of
                // 2.5 with factor 1.4 gives 3.5, which is skipped.
                if (nowScale > 3 || nowScale < 0.1) {
                    beforeScale = nowScale
                    return true
                }
                LogUtil.i("Scale","nowScale=$nowScale")
                val matrix = Matrix()
                matrix.setScale(nowScale, nowScale)
                // The image is decoded again from the resource on every step, so the scale applies
                // to the original size and not to an already scaled copy.
                bitmap = BitmapFactory.decodeResource(this@ZoomPicActivity.resources, R.mipmap.ceshi_test_ti)
                bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
                imgzoom.setImageBitmap(bitmap)
                beforeScale = nowScale
                return false
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {

            }
        })
        imgzoom.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                mScaleGestureDetector.onTouchEvent(event)
                // Returning true consumes every touch on the view, so its click listener does not
                // receive them once this is installed.
                return true
            }
        })
    }
}
