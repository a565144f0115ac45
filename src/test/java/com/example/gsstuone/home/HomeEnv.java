package com.example.gsstuone.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.getApplication.Latte;
import com.example.gsstuone.ServerEnv;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * One server stand-in for the JVM at the address of the "gsstuone.server" setting (the app's Api
 * keeps the first address it reads), the app configured against it as App.onCreate does, and a
 * student logged in the way the login screen leaves it.
 */
final class HomeEnv extends ServerEnv {

    private HomeEnv() {
    }

    static Application app() throws Exception {
        String url = serverUrl();
        Application app = RuntimeEnvironment.getApplication();
        Latte.init(app).withApiHost(url + "/gsvipStu/index").withApiHtmlUrl(url + "/h5/")
                .setApp(app).setHandler().configure();
        // MMKV is initialised here, which ClassesEnv.app does not do.
        com.tencent.mmkv.MMKV.initialize(app);
        return app;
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

    /** Lets the app's one-tap-per-second guard (Tools.isFastClick, shared by every screen) pass the next tap. */
    static void pastFastClickGuard() throws InterruptedException {
        // 1100 ms is just over the guard's one-second window.
        Thread.sleep(1100);
    }

    /** Idles the main looper until the condition holds (replies arrive from request threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Unlike ClassesEnv.await, the looper clock does not move, so delayed posts never run
            // here. Only tasks already due and replies from request threads are handled, up to a
            // 10 s wall-clock limit.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
