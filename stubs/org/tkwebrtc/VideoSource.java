// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): a video source; frames captured into it reach its tracks.
package org.tkwebrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    private final boolean isScreencast;
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private volatile int width;
    private volatile int height;
    private volatile int fps;
    private volatile boolean running;

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) { running = success; }

            @Override
            public void onCapturerStopped() { running = false; }

            // Hands each frame to every track as it is. The adaptOutputFormat values are stored
            // but never applied, while WebRTC scales frames to them.
            @Override
            public void onFrameCaptured(VideoFrame frame) {
                for (VideoTrack t : tracks) {
                    t.deliver(frame);
                }
            }
        };
    }

    void addTrack(VideoTrack track) { tracks.add(track); }

    public void dispose() { tracks.clear(); }
}
