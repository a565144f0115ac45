// Stand-in for the renamed socket.io emitter (io.tksocket): its listener type, handed on to io.socket.emitter.Emitter.
package com.velmeren.signaling.io.tksocket.emitter;

public class Emitter {
    public interface Listener {
        void call(Object... args);
    }
}
