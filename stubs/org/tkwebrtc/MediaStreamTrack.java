// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): a media track.
package org.tkwebrtc;

public class MediaStreamTrack {
    private final String id;
    private volatile boolean enabled = true;
    private volatile boolean disposed;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() { return id; }

    public boolean enabled() { return enabled; }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public void dispose() { disposed = true; }

    boolean isDisposed() { return disposed; }
}
