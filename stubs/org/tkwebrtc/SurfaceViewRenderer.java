// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): a view that shows the frames given to it (here it keeps their size; nothing is drawn).
package org.tkwebrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean initialized;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private long framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.events = events;
        initialized = true;
    }

    public void release() {
        initialized = false;
        events = null;
    }

    public void setMirror(boolean mirror) { this.mirror = mirror; }

    public boolean isMirror() { return mirror; }

    public void setScalingType(RendererCommon.ScalingType scalingType) { this.scalingType = scalingType; }

    /**
     * Does nothing here, while in WebRTC enabling it sets a fixed size on the surface.
     */
    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void clearImage() {
        framesRendered = 0;
    }

    public long getFramesRendered() { return framesRendered; }

    /**
     * Nothing is drawn. The frame only updates the count and the stored size, on the caller's
     * thread rather than a render thread.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        RendererCommon.RendererEvents e = events;
        if (framesRendered++ == 0 && e != null) {
            e.onFirstFrameRendered();
        }
        int w = frame.getBuffer().getWidth();
        int h = frame.getBuffer().getHeight();
        if (w != frameWidth || h != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = w;
            frameHeight = h;
            frameRotation = frame.getRotation();
            if (e != null) {
                e.onFrameResolutionChanged(w, h, frameRotation);
            }
        }
    }
}
