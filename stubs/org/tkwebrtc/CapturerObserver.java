// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): where a capturer hands its frames.
package org.tkwebrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
