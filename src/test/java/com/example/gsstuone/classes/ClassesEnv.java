package com.example.gsstuone.classes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.utils.SharedPreferenceTokenManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.LocalServer;
import server.State;

/**
 * One server stand-in for the JVM at the "gsstuone.server" setting (the app's Api keeps the first
 * addresses it reads), the app configured against it as App.onCreate does, and a student logged
 * in the way the login screen leaves it.
 */
final class ClassesEnv {
    private static LocalServer server;

    private ClassesEnv() {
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

    /** The state the server stand-in answers from. */
    static State state() {
        try {
            return LocalServer.at(serverUrl()).state();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** The app set up as App.onCreate does, with the camera and microphone a live lesson needs. */
    static Application app() throws Exception {
        String url = serverUrl();
        Application app = RuntimeEnvironment.getApplication();
        Latte.init(app).withApiHost(url + "/gsvipStu/index").withApiHtmlUrl(url + "/h5/")
                .setApp(app).setHandler().configure();
        if (App.url == null) {
            App.url = App.host("https://online.vipsite.example/apis");
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return app;
    }

    /** Logs in by password (seed users) as the student uid and stores the reply as the login screen does. */
    static JsonObject login(String phone, String password, String uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + "/login/password").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("phone=" + phone + "&password=" + password + "&uid=" + uid).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        JsonObject stu = reply.getAsJsonObject("data");
        SharedPreferenceTokenManager prefs = SharedPreferenceTokenManager.getInstance();
        prefs.putString("user_info", reply.toString());
        prefs.putString("logintoken", stu.get("token").getAsString());
        prefs.putBoolean("is_not_login", true);
        return stu;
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
     * Runs the main looper, moving its clock on (for delayed posts such as polls), until the
     * condition holds; replies arrive from request threads.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
