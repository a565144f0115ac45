package com.example.gsstuone.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.getApplication.Latte;
import com.example.utils.SharedPreferenceTokenManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * One server stand-in for the JVM at the address of the "gsstuone.server" setting (the app's Api
 * keeps the first address it reads), the app configured against it as App.onCreate does, and a
 * student logged in the way the login screen leaves it.
 */
final class HomeEnv {
    private static LocalServer server;

    private HomeEnv() {
    }

    static synchronized String serverUrl() throws Exception {
        String url = System.getProperty(LocalServer.SETTING);
        if (url != null && alive(url)) {
            return url;
        }
        int port = url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        server = LocalServer.start(port);
        System.setProperty(LocalServer.SETTING, server.url());
        return server.url();
    }

    private static boolean alive(String url) {
        try {
            URL u = new URL(url);
            try (Socket s = new Socket(u.getHost(), u.getPort())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    static Application app() throws Exception {
        String url = serverUrl();
        Application app = RuntimeEnvironment.getApplication();
        Latte.init(app).withApiHost(url + "/gsvipStu/index").withApiHtmlUrl(url + "/h5/")
                .setApp(app).setHandler().configure();
        com.tencent.mmkv.MMKV.initialize(app);
        return app;
    }

    /** Logs in by password (seed users) as the student uid and stores the reply as the login screen does. */
    static JsonObject login(String phone, String password, String uid) throws Exception {
        JsonObject reply = JsonParser.parseString(post("/login/password",
                "phone=" + phone + "&password=" + password + "&uid=" + uid)).getAsJsonObject();
        JsonObject stu = reply.getAsJsonObject("data");
        if (stu == null || !uid.equals(stu.get("uid").getAsString())) {
            throw new IllegalStateException("login refused: " + reply);
        }
        SharedPreferenceTokenManager prefs = SharedPreferenceTokenManager.getInstance();
        prefs.putString("user_info", reply.toString());
        prefs.putString("logintoken", stu.get("token").getAsString());
        prefs.putBoolean("is_not_login", true);
        return stu;
    }

    static String get(String pathAndQuery) throws Exception {
        return call("GET", pathAndQuery, null);
    }

    static String post(String path, String form) throws Exception {
        return call("POST", path, form.getBytes(StandardCharsets.UTF_8));
    }

    static String put(String path, byte[] body) throws Exception {
        return call("PUT", path, body);
    }

    private static String call(String method, String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The text of the last toast shown (the app's toasts carry their text in R.id.tv). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        android.widget.TextView tv = t.getView().findViewById(com.example.gsstuone.R.id.tv);
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * Clicks the view and idles the main looper: ButterKnife's click listeners take one click per
     * looper turn (they post their own re-enabling), so a click with the looper paused blocks the
     * next.
     */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's one-tap-per-second guard (Tools.isFastClick, shared by every screen) pass the next tap. */
    static void pastFastClickGuard() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Idles the main looper until the condition holds (replies arrive from request threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
