package com.example.gsstuone.me;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.gsstuone.R;
import com.example.stuInfo.StudentData;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.LocalServer;
import server.State;

/**
 * The Me-tab tests share one server stand-in with the other tests (the app's API addresses
 * are fixed when Api is first loaded) and start each test logged in as the seed's enrolled student S10001, stored the way the
 * login screen leaves it.
 */
public abstract class MeTestBase {
    /**
     * Set once per test class by startServer. It may be a server that another test class already
     * started in this JVM.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Api keeps the first address it reads, so a server another test class started stays the one
        String url = System.getProperty(LocalServer.SETTING);
        // No address is set yet, so a server is started for the app.
        if (url == null) {
            server = LocalServer.startForApp(0);
        } else if (LocalServer.at(url) != null) {
            server = LocalServer.at(url);
        } else {
            server = LocalServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
    }

    protected State state() {
        return server.state();
    }

    /**
     * Runs before every test, so each test starts logged in even if the previous one logged out
     * and cleared storage.
     */
    @Before
    public void logIn() {
        JsonObject row = state().find("students", "student_code", "S10001");
        String token = state().login(row);
        // Copied so that adding token and grade_name leaves the server's own student row
        // unchanged.
        JsonObject stu = row.deepCopy();
        stu.addProperty("token", token);
        stu.addProperty("grade_name", "初一");
        StorageManager.saveStu(new Gson().fromJson(stu, StudentData.class), 101);
        // Wraps the student as {"code":0,"data":{...}}, the shape stored under user_info.
        JsonObject bean = new JsonObject();
        bean.addProperty("code", 0);
        bean.add("data", stu);
        SharedPreferenceTokenManager.getInstance().putBoolean("is_not_login", true);
        SharedPreferenceTokenManager.getInstance().putString("logintoken", token);
        SharedPreferenceTokenManager.getInstance().putString("user_info", bean.toString());
    }

    /**
     * Runs the main looper (moving its clock on, for delayed posts) until the condition holds;
     * replies arrive from the request threads.
     */
    protected static void await(BooleanSupplier condition) {
        // Gives up after 15 s. Each round moves the looper clock on by 50 ms, so delayed posts
        // eventually fall due.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets request threads deliver replies between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Clicks after the app's 1 s double-tap guard (Tools.isFastClick) has passed. */
    protected static void tap(View view) {
        try {
            // 1100 ms clears the 1 s guard with 100 ms to spare, so every tap costs over a second
            // of real time.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the click's follow-up posts run (ButterKnife re-enables clicks by a post). */
    protected static void click(View view) {
        // Unlike tap, there is no wait, so two quick clicks on a guarded view could have the
        // second one ignored.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item at the position in the latest (appcompat) list dialog, waiting for it to show. */
    protected static void chooseInDialog(int position) {
        // The instanceof check skips dialogs of other types, such as a loading dialog that shows
        // first.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (Tools.showInfo shows it in R.id.tv of its own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null instead of failing when there is no toast or it has no custom view.
        if (t == null || t.getView() == null) {
            return null;
        }
        return ((TextView) t.getView().findViewById(R.id.tv)).getText().toString();
    }
}
