// Stand-in for the renamed socket.io client's Socket (io.tksocket): hands on to the served io.socket.client.Socket.
package com.velmeren.signaling.io.tksocket.client;

import com.velmeren.signaling.io.tksocket.emitter.Emitter;

public class Socket {
    private final io.socket.client.Socket socket;

    Socket(io.socket.client.Socket socket) {
        this.socket = socket;
    }

    public Socket on(String event, final Emitter.Listener fn) {
        socket.on(event, fn::call);
        return this;
    }

    public Socket connect() {
        socket.connect();
        return this;
    }

    public boolean connected() {
        return socket.connected();
    }

    public Socket emit(String event, Object[] args, final Ack ack) {
        socket.emit(event, args, ack == null ? null : ack::call);
        return this;
    }

    public Socket close() {
        socket.close();
        return this;
    }

    public Socket disconnect() {
        socket.disconnect();
        return this;
    }
}
