// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): a data channel between two peers.
package org.tkwebrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    private final String label;
    /**
     * Starts OPEN, so send works at once, whereas WebRTC's channel starts CONNECTING until the
     * peers connect.
     */
    private volatile State state = State.OPEN;
    private Observer observer;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() { return label; }

    public State state() { return state; }

    public void registerObserver(Observer observer) { this.observer = observer; }

    public void unregisterObserver() { observer = null; }

    /** The channel loops back: what is sent is received on the same channel. */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        Observer o = observer;
        if (o != null) {
            o.onMessage(buffer);
        }
        return true;
    }

    public void close() {
        // Goes straight to CLOSED, skipping WebRTC's CLOSING step.
        state = State.CLOSED;
        Observer o = observer;
        if (o != null) {
            o.onStateChange();
        }
    }

    public void dispose() {
        observer = null;
    }
}
