package com.example.gsstuone.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import com.example.getApplication.Latte;
import com.example.gsstuone.ServerEnv;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * One server stand-in for the JVM at the address of the "gsstuone.server" setting (the app's Api
 * keeps the first address it reads), the app configured against it, and a student logged in the
 * way the login screen leaves it (user_info, logintoken, is_not_login).
 */
final class OrderEnv extends ServerEnv {

    private OrderEnv() {
    }

    /** Configures the app's host the way App.onCreate does, against the stand-in. */
    static Application app() throws Exception {
        // One address for the whole JVM, since Api keeps the first one it reads.
        String url = serverUrl();
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is set up before the app's configuration, as the app does at start.
        MMKV.initialize(app);
        // The API lives under /gsvipStu/index and the H5 pages under /h5/ on the same server.
        Latte.init(app).withApiHost(url + "/gsvipStu/index").withApiHtmlUrl(url + "/h5/")
                .setApp(app).setHandler().configure();
        return app;
    }

    /** Idles the main looper until the condition holds (replies arrive from request threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s. idle() runs only tasks already due and does not move the clock on.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // On timeout, the failure message lists every toast shown, which often carries the
        // server's error.
        StringBuilder toasts = new StringBuilder();
        for (Toast t : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Falls back to the latest toast's text when a toast's own view yields none.
            toasts.append(" [").append(textOf(t.getView()) != null ? textOf(t.getView()) : ShadowToast.getTextOfLatestToast()).append(']');
        }
        throw new AssertionError("timed out waiting for " + what + "; toasts:" + toasts);
    }
}
