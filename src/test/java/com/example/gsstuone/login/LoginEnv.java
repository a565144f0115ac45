package com.example.gsstuone.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gsstuone.R;

import org.robolectric.shadows.ShadowToast;

import com.example.utils.SharedPreferenceTokenManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * Shared by the login tests: one server stand-in for the test JVM (Api's addresses are fixed
 * when Api is first loaded), and waiting for replies that arrive on the main looper.
 */
final class LoginEnv {
    /**
     * Shared by every login test class in the JVM; it is set once and then reused.
     */
    private static LocalServer server;

    private LoginEnv() {
    }

    /** The server the app talks to; started, and the app's setting pointed at it, on first use. */
    static synchronized LocalServer server() {
        if (server == null) {
            // other tests may have started the JVM's server already: the app's Api keeps that address
            String url = System.getProperty(LocalServer.SETTING);
            server = url == null ? null : LocalServer.at(url);
        }
        if (server == null) {
            try {
                String url = System.getProperty(LocalServer.SETTING);
                // This is reached when no live server answers at the setting; start one on the
                // same port so Api's fixed address still works. For example, a setting ending in
                // ":8123" gives port 8123, and no setting gives 0.
                server = LocalServer.startForApp(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * A student already logged in, stored as the login screens store it: the server's login reply
     * for the phone (a new phone gets a new prospective student), its token and the logged-in flag.
     */
    static JsonObject loggedIn(String phone, String uid) throws IOException {
        // The code comes straight from the server's state, as if the SMS had been read.
        String code = server().state().sendSms(phone);
        // The uid is URL-encoded because it goes into a form body.
        String form = "phone=" + phone + "&verify_code=" + code + "&uid=" + URLEncoder.encode(uid, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + "/gsvipStu/index/login/yzm").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        // Any nonzero code is a refused login; the body is thrown so the failure shows the
        // server's message.
        if (reply.get("code").getAsInt() != 0) {
            throw new IllegalStateException(body);
        }
        SharedPreferenceTokenManager prefs = SharedPreferenceTokenManager.getInstance();
        // The keys and values stored here match the ones the login screens store, so later screens
        // see a logged-in student.
        prefs.putBoolean("is_not_login", true);
        prefs.putString("logintoken", reply.getAsJsonObject("data").get("token").getAsString());
        prefs.putString("user_info", body);
        return reply.getAsJsonObject("data");
    }

    /**
     * It starts at 0, so the first click never waits.
     */
    private static long lastClick;

    /**
     * Taps the view once the app's fast-tap guards (Tools/ApkUtils.isFastClick: 1 s since the
     * last tap on any screen) let it through, then lets the main looper run (ButterKnife ignores
     * a second tap until it has).
     */
    static void click(View view) {
        // This gives a 1000 ms guard plus 100 ms of margin. For example, with the last tap at 5000
        // and now at 5400, the sleep is 700 ms.
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the network runs on other threads). */
    static void await(String what, BooleanSupplier condition) {
        // The limit is 15 s. The 20 ms sleep between polls lets the network threads deliver
        // replies for the next idle to run.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The text of the app's latest toast (Tools.showInfo puts it in R.id.tv), or null. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast without a custom view, or one not made by Tools.showInfo, yields null rather
        // than throwing.
        if (t == null || t.getView() == null) {
            return null;
        }
        View tv = t.getView().findViewById(R.id.tv);
        return tv == null ? null : ((TextView) tv).getText().toString();
    }
}
