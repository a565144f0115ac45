/*
 * Runs HttpConnectionUtils against an in-process HTTP server on loopback and records what its
 * AbsHandler receives. setUp configures Latte with the application and registers one path for each
 * kind of reply. request builds a fresh client whose handler copies each message into received.
 * awaitMessages then pumps the paused main looper until the expected number of messages has
 * arrived, and each test checks the what code and payload in arrival order.
 */
package com.example.httpclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The request path every screen uses: ConnectionManager runs the request, the reply reaches the
 * main-looper AbsHandler as what 2 (body), 4 (code 1001 message) or -1 (failure).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HttpConnectionUtilsTest {
    private HttpServer server;
    private String base;
    /**
     * Filled on the main looper thread while it is idled, and read by the test after each wait.
     */
    private final List<Message> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Latte.init(app).setApp(app).configure();
        // Port 0 lets the system pick a free port; base reads the real port back after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Echoes the request method, so a test can tell which verb the client used.
        server.createContext("/ok", ex -> reply(ex, 200, "{\"code\":0,\"data\":\"" + ex.getRequestMethod() + "\"}"));
        server.createContext("/kicked", ex -> reply(ex, 200, "{\"code\":1001,\"message\":\"请重新登录\"}"));
        server.createContext("/broken", ex -> reply(ex, 500, "oops"));
        // substring(2) drops the leading "q=" of the raw query before decoding. A value the client
        // encoded badly would come back split or altered.
        server.createContext("/echo", ex -> reply(ex, 200, URLDecoder.decode(ex.getRequestURI().getRawQuery().substring(2), "UTF-8")));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The header length is the byte count of the UTF-8 body, not its character count, so replies
     * holding Chinese text are framed correctly.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange ex, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private HttpConnectionUtils request() {
        return new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message.obtain(msg) makes a copy because the looper recycles the original once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        });
    }

    /**
     * Polls for up to ten seconds, sleeping and then idling the main looper, because with the
     * looper paused nothing posted to it runs otherwise. Once the loop stops, it asserts the exact
     * count.
     */
    private void awaitMessages(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (received.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, received.size());
    }

    @Test
    public void bodyOfA200ArrivesAsWhat2() throws Exception {
        request().get(base + "/ok");
        awaitMessages(1);
        assertEquals(2, received.get(0).what);
        assertEquals("{\"code\":0,\"data\":\"GET\"}", received.get(0).obj);
    }

    @Test
    public void code1001SendsItsMessageAsWhat4BeforeTheBody() throws Exception {
        request().postParams(base + "/kicked", new ArrayList<>());
        // A single 1001 reply yields two messages: what 4 with the message text first, then what 2
        // with the body.
        awaitMessages(2);
        assertEquals(4, received.get(0).what);
        assertEquals("请重新登录", received.get(0).obj);
        assertEquals(2, received.get(1).what);
    }

    @Test
    public void aGetValueWithASpaceAndAnAmpersandArrivesWhole() throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("q", "a b&c"));
        request().get(base + "/echo", params);
        awaitMessages(1);
        assertEquals(2, received.get(0).what);
        assertEquals("a b&c", received.get(0).obj);
    }

    @Test
    public void aBitmapRequestArrivesAsWhat2WithTheImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Writes a 3x2 PNG; a decoded bitmap width of 3 shows the bytes arrived as an image.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        server.createContext("/img", ex -> {
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) {
                png.writeTo(os);
            }
        });
        request().bitmap(base + "/img");
        awaitMessages(1);
        assertEquals(2, received.get(0).what);
        assertEquals(3, ((Bitmap) received.get(0).obj).getWidth());
    }

    @Test
    public void serverErrorAndRefusedConnectionArriveAsWhatMinus1() throws Exception {
        request().get(base + "/broken");
        awaitMessages(1);
        assertEquals(-1, received.get(0).what);
        assertEquals("", received.get(0).obj);

        // Stopping the server makes the next request fail to connect. That failure must arrive as
        // what -1 carrying the exception, whereas the 500 reply carried an empty string.
        server.stop(0);
        request().get(base + "/ok");
        awaitMessages(2);
        assertEquals(-1, received.get(1).what);
        assertTrue(received.get(1).obj instanceof Exception);
    }
}
