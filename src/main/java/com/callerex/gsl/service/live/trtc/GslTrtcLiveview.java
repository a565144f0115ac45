/*
 * Video render view that subclasses TXCloudVideoView and passes each of its three constructors
 * straight through, adding no behaviour of its own.
 */
package com.callerex.gsl.service.live.trtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 渲染view
 */
public class GslTrtcLiveview extends TXCloudVideoView {
    public GslTrtcLiveview(Context context) {
        super(context);
    }

    public GslTrtcLiveview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GslTrtcLiveview(SurfaceView surfaceView) {
        super(surfaceView);
    }
}
