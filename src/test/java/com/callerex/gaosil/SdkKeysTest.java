/*
 * Exercises SDKKeys.initKey against a seeded preferences cache and a local config server. An
 * interceptor on OkGo's OkHttp client routes every request to a loopback HttpServer. The test
 * checks the keys handed to the callback straight away, then polls preferences until the server's
 * answer is written back.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.renvitix.keys.SDKKeys;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * SDKKeys: keys come from the prefs cache without being decoded, and the config server's answer
 * replaces that cache. The config host is pointed at a loopback server through OkGo's client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkKeysTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void keysLoadFromPrefsUndecodedAndServerConfigIsCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the cache exists before initKey reads it; the file and
        // the key share the name SDKKey2.0.
        app.getSharedPreferences("SDKKey2.0", Context.MODE_PRIVATE).edit()
                .putString("SDKKey2.0", "{\"ak\":\"enc-ak\",\"polyvUserid\":\"enc-u\",\"region\":\"r1\"}").commit();

        AtomicReference<String> requestBody = new AtomicReference<>();
        CountDownLatch served = new CountDownLatch(1);
        // Port 0 takes a free ephemeral port, which is read back below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop once the whole body is
            // buffered.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            requestBody.set(buf.toString("UTF-8"));
            // Only the entry whose configKey is sdkKey2.0 carries keys; the other entry is
            // expected to be ignored.
            byte[] out = ("{\"status\":1,\"body\":[{\"configKey\":\"other\",\"configValue\":{}},"
                    + "{\"configKey\":\"sdkKey2.0\",\"configValue\":{\"ak\":\"enc-ak-2\",\"region\":\"r2\"}}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
            // The latch opens only after the response has been written.
            served.countDown();
        });
        server.start();
        final int port = server.getAddress().getPort();
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            // Every request, whatever its scheme and host, goes to the test server with its path
            // and query unchanged.
            HttpUrl local = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build());

        AtomicReference<JSONObject> got = new AtomicReference<>();
        // got is read right after the call, so initKey is expected to answer from the cache
        // synchronously.
        SDKKeys.INSTANCE.initKey(app, false, got::set);

        JSONObject keys = got.get();
        assertNotNull(keys);
        assertEquals("r1", keys.getString("region"));
        // key fields are never decoded here
        assertTrue(keys.containsKey("ak"));
        // ak is present with a null value; the containsKey check above tells this apart from a
        // missing key.
        assertNull(keys.get("ak"));
        assertNull(keys.get("polyvUserid"));

        assertTrue(served.await(10, TimeUnit.SECONDS));
        // The request body is expected to be JSON naming configGroup 1.
        assertEquals(1, JSONObject.parseObject(requestBody.get()).getIntValue("configGroup"));
        String cached = null;
        // The cache update arrives asynchronously. The loop idles the main looper and sleeps for
        // up to 100 rounds, about 2 seconds of sleep, until the stored text mentions r2.
        for (int i = 0; i < 100 && (cached == null || !cached.contains("r2")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            cached = app.getSharedPreferences("SDKKey2.0", Context.MODE_PRIVATE).getString("SDKKey2.0", null);
        }
        // The cached entry now holds the server's configValue, with ak stored as it was sent.
        assertEquals("r2", JSONObject.parseObject(cached).getString("region"));
        assertEquals("enc-ak-2", JSONObject.parseObject(cached).getString("ak"));
    }
}
