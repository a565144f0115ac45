/*
 * Supplies the live video view as a SurfaceViewRenderer subclass with no behaviour of its own.
 */
package com.callerex.gsl.service.live.tkrtc

import android.content.Context
import android.util.AttributeSet
import org.tkwebrtc.SurfaceViewRenderer

/**
 * 直播视图
 */
class GslTKrtcLiveView : SurfaceViewRenderer {
    /**
     * attrs defaults to null, so code can build the view from a Context alone.
     */
    constructor(context: Context?, attrs:AttributeSet? = null):super(context,attrs)
}
