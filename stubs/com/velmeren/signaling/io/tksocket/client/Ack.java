// Stand-in for the renamed socket.io client's Ack (io.tksocket): handed on to io.socket.client.Ack.
package com.velmeren.signaling.io.tksocket.client;

public interface Ack {
    void call(Object... args);
}
