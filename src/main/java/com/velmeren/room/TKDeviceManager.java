/*
 * Runs a local camera preview test on a caller-supplied renderer through a shared media engine.
 * startVideoTest sets mirroring on the renderer, starts local media and attaches the renderer;
 * stopVideoTest detaches it again.
 */
package com.velmeren.room;

import com.velmeren.media.TKMediaEngine;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * 设备检测：摄像头预览测试
 */
public class TKDeviceManager {
    private final TKMediaEngine mediaEngine;

    public TKDeviceManager(TKMediaEngine mediaEngine) {
        this.mediaEngine = mediaEngine;
    }

    /** 在 svr 上预览本地摄像头 */
    public void startVideoTest(boolean mirror, SurfaceViewRenderer svr) {
        // A null engine or renderer makes the call a silent no-op, so nothing is started.
        if (mediaEngine == null || svr == null) {
            return;
        }
        svr.setMirror(mirror);
        mediaEngine.startLocalMedia();
        mediaEngine.setVideoTestRenderer(svr);
    }

    public void stopVideoTest() {
        if (mediaEngine != null) {
            mediaEngine.stopVideoTestRenderer();
        }
    }
}
