/*
 * Provides an HttpClient that serves http on port 80 and https on port 443, with https sockets
 * taken from a private TLS context instead of the parent factory's. The constructor fills that
 * context with a trust manager that hands each server chain to the platform's default trust
 * manager, and both createSocket overrides draw from it. getNewHttpClient registers the factory in
 * a scheme registry behind a thread-safe connection manager with HTTP/1.1 and UTF-8 params; if any
 * step throws, it returns a plain DefaultHttpClient instead.
 */
package com.example.httpclick;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * https的SocketFactory（按系统信任库校验服务端证书），以及用它建立的HttpClient
 */
public class SSLSocketFactoryEx extends SSLSocketFactory {
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryEx(KeyStore truststore) throws Exception {
        super(truststore);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keystore makes the factory use the platform's default trust anchors.
        tmf.init((KeyStore) null);
        // The first manager is cast to X509TrustManager; if that cast fails the constructor throws
        // and getNewHttpClient falls back.
        final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
        TrustManager tm = new X509TrustManager() {
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // A chain the platform's trust manager rejects throws here, which fails the
                // handshake.
                defaultTm.checkServerTrusted(chain, authType);
            }
        };
        // No key managers, so no client certificate is sent; null randomness means the default
        // source.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * http与https都可访问的HttpClient（线程安全的连接管理器）
     */
    public static HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls yields an empty keystore, which only feeds the parent
            // constructor.
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            // Host names are still checked, using the browser-compatible rule where a wildcard
            // also matches deeper subdomains.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // The fallback client has default params and schemes, and the exception is dropped
            // without logging.
            return new DefaultHttpClient();
        }
    }
}
