// Stand-in for thirdpatry.okhttp3.OkHttpClient (relocated okhttp): hands on to okhttp3.OkHttpClient.
package thirdpatry.okhttp3;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class OkHttpClient implements Call.Factory, WebSocket.Factory {
    private final okhttp3.OkHttpClient client;

    OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }

    @Override
    public WebSocket newWebSocket(Request request, WebSocketListener listener) {
        return client.newWebSocket(request, listener);
    }

    public static class Builder {
        private final okhttp3.OkHttpClient.Builder b = new okhttp3.OkHttpClient.Builder();

        public Builder hostnameVerifier(HostnameVerifier v) { b.hostnameVerifier(v); return this; }

        public Builder sslSocketFactory(SSLSocketFactory f, X509TrustManager tm) { b.sslSocketFactory(f, tm); return this; }

        public OkHttpClient build() { return new OkHttpClient(b.build()); }
    }
}
