package com.example.gsstuone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.SharedPreferenceTokenManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/**
 * One server stand-in for the JVM at the address of the "gsstuone.server" setting (the app's Api
 * keeps the first address it reads), calls to it, and a student logged in the way the login screen
 * leaves it (user_info, logintoken, is_not_login). The test areas' Env classes extend it.
 */
public class ServerEnv {
    private static final String FORM = "application/x-www-form-urlencoded";
    private static LocalServer server;

    protected ServerEnv() {
    }

    /**
     * Returns the address of a server that accepts connections, reusing the one at the
     * "gsstuone.server" setting when it answers. Synchronized so that two first calls start only
     * one server.
     */
    public static synchronized String serverUrl() throws Exception {
        String url = System.getProperty(LocalServer.SETTING);
        if (url != null && alive(url)) {
            return url;
        }
        int port = url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        server = LocalServer.start(port);
        // Records the address so later calls and the app's Api both use this server.
        System.setProperty(LocalServer.SETTING, server.url());
        return server.url();
    }

    /**
     * A plain TCP connect with no request. Any failure counts as not alive, including a URL
     * without a port (getPort is -1) or a refused connection.
     */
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

    /** Logs in by password (seed users) as the student uid and stores the reply as the login screen does. */
    public static JsonObject login(String phone, String password, String uid) throws Exception {
        // The values go into the form unencoded, so they must not contain '&', '=' or '%'.
        JsonObject reply = JsonParser.parseString(post("/login/password",
                "phone=" + phone + "&password=" + password + "&uid=" + uid)).getAsJsonObject();
        JsonObject stu = reply.getAsJsonObject("data");
        // A reply without "data", or with another student's uid, fails the set-up here rather than
        // in a later assertion.
        if (stu == null || !uid.equals(stu.get("uid").getAsString())) {
            throw new IllegalStateException("login refused: " + reply);
        }
        // The same three keys the login screen writes, so screens read this student as logged in.
        SharedPreferenceTokenManager prefs = SharedPreferenceTokenManager.getInstance();
        prefs.putString("user_info", reply.toString());
        prefs.putString("logintoken", stu.get("token").getAsString());
        prefs.putBoolean("is_not_login", true);
        return stu;
    }

    public static String get(String pathAndQuery) throws Exception {
        return call("GET", pathAndQuery, null, null);
    }

    public static String post(String path, String form) throws Exception {
        return call("POST", path, form.getBytes(StandardCharsets.UTF_8), FORM);
    }

    public static String postJson(String path, String json) throws Exception {
        return call("POST", path, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public static String put(String path, byte[] body) throws Exception {
        return call("PUT", path, body, FORM);
    }

    /**
     * With a null body nothing is written and no Content-Type is sent.
     */
    private static String call(String method, String path, byte[] body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
        }
        // A status of 400 or more returns the error body instead of throwing. A missing error
        // stream gives "".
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

    /**
     * Null when the reply has no "data" member. Throws when the reply is not a JSON object.
     */
    public static JsonObject data(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    /** Clicks as a finger would: ButterKnife's click listeners ignore a second click until the main looper has run. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a toast with this text was shown (the app's Tools.showInfo toasts carry their text in a custom view). */
    public static boolean toastShown(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A plain-text toast matches through the latest toast's text. A custom-view toast
            // matches through the text in its view.
            if (text.equals(ShadowToast.getTextOfLatestToast()) || text.equals(textOf(t.getView()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth first, returning the first non-empty text below a group. An empty TextView passed in
     * directly returns "". Null means no text was found.
     */
    protected static String textOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = textOf(g.getChildAt(i));
                if (t != null && !t.isEmpty()) {
                    return t;
                }
            }
        }
        return null;
    }
}
