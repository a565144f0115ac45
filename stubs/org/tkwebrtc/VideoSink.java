// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): a consumer of video frames.
package org.tkwebrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
