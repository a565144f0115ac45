package com.example.gsstuone.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.ServerEnv;
import com.example.utils.SharedPreferenceTokenManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * One server stand-in for the JVM at the address of the "gsstuone.server" setting (the app's Api
 * keeps the first address it reads; other tests may have started it), and the seed's
 * student S10001 logged in. Tests read the server's state through its endpoints, so they hold
 * whichever tests ran before them: they compare before and after.
 */
final class ShopEnv {
    static final String STUDENT = "S10001";

    private ShopEnv() {
    }

    /** Configures the app against the server as App.onCreate does, and logs in as the login screen does (seed user 13800000001, student S10001). */
    static void logIn() throws Exception {
        String url = ServerEnv.serverUrl();
        Application app = RuntimeEnvironment.getApplication();
        Latte.init(app).withApiHost(url + "/gsvipStu/index").withApiHtmlUrl(url + "/h5/")
                .setApp(app).setHandler().configure();
        // None of these form values need URL-encoding.
        JsonObject reply = JsonParser.parseString(call("POST", "/login/password",
                "phone=13800000001&password=abc12345&uid=1001")).getAsJsonObject();
        JsonObject stu = reply.getAsJsonObject("data");
        // A missing "data" object or a different student fails fast and shows the whole reply.
        if (stu == null || !STUDENT.equals(stu.get("student_code").getAsString())) {
            throw new IllegalStateException("login refused: " + reply);
        }
        SharedPreferenceTokenManager prefs = SharedPreferenceTokenManager.getInstance();
        // These are the keys the app reads for the session. StorageManagerTest shows that
        // "is_not_login" must be true before loadStu returns the student.
        prefs.putString("user_info", reply.toString());
        prefs.putString("logintoken", stu.get("token").getAsString());
        prefs.putBoolean("is_not_login", true);
    }

    /** The server's reply to a GET, parsed. */
    static JsonObject get(String pathAndQuery) throws Exception {
        return JsonParser.parseString(call("GET", pathAndQuery, null)).getAsJsonObject();
    }

    private static String call(String method, String path, String form) throws Exception {
        // Each call opens a new connection to the same base address the app was configured with.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerEnv.serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws on an HTTP error status here, so a failing endpoint ends the
        // test with an exception, not with parsed JSON.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Replies hold Chinese text, so they are decoded as UTF-8.
            return out.toString("UTF-8");
        }
    }

    static int balance() throws Exception {
        return get("/growthCoin/getStudentGrowthCoin?student_code=" + STUDENT)
                .getAsJsonObject("data").get("TotalCount").getAsInt();
    }

    /** Runs the main looper until the condition holds; replies arrive from request threads. */
    static void await(String what, BooleanSupplier condition) {
        // 15 s of wall time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Advancing the paused looper by 50 ms runs due posts and delayed ones. The sleep
            // gives request threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The text of the latest toast (Tools.showInfo shows it in R.id.tv of its own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast without a custom view yields null, not the text of a plain toast.
        if (t == null || t.getView() == null) {
            return null;
        }
        return ((TextView) t.getView().findViewById(R.id.tv)).getText().toString();
    }
}
