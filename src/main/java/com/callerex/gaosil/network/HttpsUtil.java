/*
 * Builds a TLS SSLSocketFactory together with the X509TrustManager it was initialised with, and
 * returns both as an SSLParams pair. Every public getSslSocketFactory overload funnels into
 * getSslSocketFactoryBase, which picks trust in a fixed order: an explicitly passed trust manager
 * first, then one built from the given X.509 certificate streams, then the platform default. When
 * both a BKS key store and its password are given, they supply client key managers. Failures while
 * loading keys or certificates are logged and make the code fall back to the defaults, while
 * missing algorithms are rethrown as AssertionError. Ready-made HostnameVerifier and
 * X509TrustManager instances for client setup are also kept here.
 */
package com.callerex.gaosil.network;

import com.callerex.gaosil.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtil {

    /**
     * Result pair, returned together because a caller needs the same trust manager that the
     * factory's SSLContext uses.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Uses the platform's default trust store and presents no client key.
     */
    public static SSLParams getSslSocketFactory() {
        return getSslSocketFactoryBase(null, null, null);
    }

    /**
     * Uses the given trust manager as it is, and loads no certificates.
     */
    public static SSLParams getSslSocketFactory(X509TrustManager trustManager) {
        return getSslSocketFactoryBase(trustManager, null, null);
    }

    /**
     * Trusts the given X.509 certificate streams; if none are passed or parsing fails, the
     * platform default is used instead.
     */
    public static SSLParams getSslSocketFactory(InputStream... certificates) {
        return getSslSocketFactoryBase(null, null, null, certificates);
    }

    /**
     * Combines trust built from certificates with client keys from a BKS store.
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream... certificates) {
        return getSslSocketFactoryBase(null, bksFile, password, certificates);
    }

    /**
     * Uses an explicit trust manager plus BKS client keys; the certificate varargs stay empty.
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, X509TrustManager trustManager) {
        return getSslSocketFactoryBase(trustManager, bksFile, password);
    }

    /**
     * Key managers are prepared first, then certificates are parsed. A non-null trustManager
     * argument overrides whatever the certificates produced. Example: trustManager is null and two
     * valid streams are given, so chooseTrustManager picks the X509 manager built from them; if a
     * stream fails to parse, prepareTrustManager returns null and defaultTrustManager() is used.
     */
    private static SSLParams getSslSocketFactoryBase(X509TrustManager trustManager, InputStream bksFile, String password, InputStream... certificates) {
        SSLParams sslParams = new SSLParams();
        try {
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            if (trustManager == null) {
                if (trustManagers != null) {
                    trustManager = chooseTrustManager(trustManagers);
                } else {
                    // 使用系统默认的证书校验
                    trustManager = defaultTrustManager();
                }
            }
            // Only the chosen trust manager is installed; null key managers and a null
            // SecureRandom leave those parts to the provider's defaults.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            // Missing TLS support or a failed context init is treated as impossible on a working
            // platform, so it is rethrown as AssertionError instead of being returned.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Initialising the factory with a null KeyStore selects the system trust store.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return chooseTrustManager(tmf.getTrustManagers());
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        try {
            // When either the stream or the password is missing, this returns null; any load error
            // is also logged and yields null, so the TLS context runs without client keys.
            if (bksFile == null || password == null) return null;
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks both the store and the keys inside it.
            kmf.init(clientKeyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (Exception e) {
            LogUtil.e(e + "");
        }
        return null;
    }

    private static TrustManager[] prepareTrustManager(InputStream... certificates) {
        // Null or empty varargs mean no custom trust, which is signalled to the caller by
        // returning null.
        if (certificates == null || certificates.length <= 0) return null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // 创建一个默认类型的KeyStore
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty in-memory store that will hold only the given
            // certificates.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream positions, so three streams become entries "0", "1" and
                // "2".
                String certificateAlias = Integer.toString(index++);
                // 证书工厂根据证书文件的流生成证书 cert
                Certificate cert = certificateFactory.generateCertificate(certificate);
                // 将证书 cert 加入到信任的证书列表
                keyStore.setCertificateEntry(certificateAlias, cert);
                try {
                    // Each stream is closed right after it is parsed; a failure to close is only
                    // logged.
                    if (certificate != null) certificate.close();
                } catch (IOException e) {
                    LogUtil.e(e + "");
                }
            }
            // The factory uses exactly the certificates added above as its trust anchors.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            LogUtil.e(e + "");
        }
        return null;
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * 无条件信任所有证书
     */
    public static X509TrustManager UnSafeTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * 无条件信任所有证书
     */
    public static HostnameVerifier UnSafeHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
    
    /**
     * Delegates each check to the default HttpsURLConnection hostname verifier, which is looked up
     * again on every call.
     */
    public static class SafeHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
