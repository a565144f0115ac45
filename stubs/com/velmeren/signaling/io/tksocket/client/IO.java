// Stand-in for the renamed socket.io client's IO (io.tksocket): hands on to the served io.socket.client.IO.
package com.velmeren.signaling.io.tksocket.client;

import java.net.URISyntaxException;

public class IO {
    public static class Options extends io.socket.client.IO.Options {
    }

    public static Socket socket(String uri, Options opts) throws URISyntaxException {
        return new Socket(io.socket.client.IO.socket(uri, opts));
    }
}
