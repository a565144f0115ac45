// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): screen capture through MediaProjection (nothing is captured here; stop tells the callback).
package org.tkwebrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent permissionData;
    private final MediaProjection.Callback callback;
    private CapturerObserver observer;
    private boolean running;

    public ScreenCapturerAndroid(Intent permissionData, MediaProjection.Callback callback) {
        this.permissionData = permissionData;
        this.callback = callback;
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
        this.observer = observer;
    }

    /**
     * Captures nothing: it reports a successful start, but unlike WebRTC's screen capturer it
     * opens no virtual display and delivers no frames.
     */
    @Override
    public void startCapture(int width, int height, int framerate) {
        running = true;
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (!running) {
            return;
        }
        running = false;
        if (observer != null) {
            observer.onCapturerStopped();
        }
        if (callback != null) {
            callback.onStop();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() { return true; }
}
