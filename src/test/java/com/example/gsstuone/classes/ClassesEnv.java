package com.example.gsstuone.classes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.example.getApplication.Latte;
import com.example.gsstuone.App;
import com.example.gsstuone.ServerEnv;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.LocalServer;
import server.State;

/**
 * One server stand-in for the JVM at the "gsstuone.server" setting (the app's Api keeps the first
 * addresses it reads), the app configured against it as App.onCreate does, and a student logged
 * in the way the login screen leaves it.
 */
final class ClassesEnv extends ServerEnv {

    private ClassesEnv() {
    }

    /** The state the server stand-in answers from. */
    static State state() {
        try {
            // Wrapped unchecked so it can be called inside await conditions and other lambdas.
            return LocalServer.at(serverUrl()).state();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app set up as App.onCreate does, with the camera and microphone a live lesson needs. */
    static Application app() throws Exception {
        String url = serverUrl();
        Application app = RuntimeEnvironment.getApplication();
        // Both the API and the H5 hosts point at the local server.
        Latte.init(app).withApiHost(url + "/gsvipStu/index").withApiHtmlUrl(url + "/h5/")
                .setApp(app).setHandler().configure();
        // Set only while unset, so a value from an earlier test in the same JVM is kept.
        if (App.url == null) {
            App.url = App.host("https://online.vipsite.example/apis");
        }
        // Granted here so no permission prompt stops a live lesson.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return app;
    }

    /** The text of the last toast shown (the app's toasts carry their text in R.id.tv). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        // Null when the toast's view has no R.id.tv.
        android.widget.TextView tv = t.getView().findViewById(com.example.gsstuone.R.id.tv);
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * Runs the main looper, moving its clock on (for delayed posts such as polls), until the
     * condition holds; replies arrive from request threads.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock limit. Each pass moves the looper clock 50 ms, so a post delayed by
        // one second runs after about 20 passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives request threads time to deliver their replies.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
