/*
 * Shows a video view for the live room; its constructors let it be built in code or inflated from
 * XML.
 */
package com.callerex.gsl.gslsaascore.live.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.callerex.gaosil.live.GslVideoView;

/**
 * 直播画面：RTC引擎渲染的视频视图
 */
public class GsLiveView extends GslVideoView {

    public GsLiveView(Context context) {
        super(context);
    }

    public GsLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
