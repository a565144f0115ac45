package com.example.gsstuone.listening;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.ServerEnv;
import com.example.gsstuone.activity.soundModule.EngLishSoundInfoActivity;
import com.example.gsstuone.data.StuInfo;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * One server stand-in for the JVM at the address of the "gsstuone.server" setting (the app's Api
 * keeps the first address it reads), the app configured against it, and a student logged in the
 * way the login screen leaves it (user_info, logintoken, is_not_login).
 */
final class ListeningEnv extends ServerEnv {

    /**
     * Static helpers only; never instantiated.
     */
    private ListeningEnv() {
    }

    /** Configures the app's host the way App.onCreate does, against the stand-in. */
    static Application app() throws Exception {
        String url = serverUrl();
        Application app = RuntimeEnvironment.getApplication();
        Latte.init(app).withApiHost(url + "/gsvipStu/index").withApiHtmlUrl(url + "/h5/")
                .setApp(app).setHandler().configure();
        // each test is a new start of the app: no tap of an earlier test falls in Tools' double-tap windows
        for (String name : new String[]{"lastClickTime", "lastSecondClickTime"}) {
            // The fields are found by name. Renaming either in Tools makes every test fail here
            // with NoSuchFieldException.
            java.lang.reflect.Field f = com.example.utils.Tools.class.getDeclaredField(name);
            f.setAccessible(true);
            // The null target works because both are static long fields. Setting 0 puts the last
            // tap far back, so the next tap counts.
            f.setLong(null, 0L);
        }
        return app;
    }

    /**
     * The "data" member must be an array. Gson throws ClassCastException when it is an object and
     * returns null when it is missing.
     */
    static com.google.gson.JsonArray dataArray(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data");
    }

    /**
     * On the list of grades 7-9 exercises of the question type (basic tab), taps the row, agrees to
     * download off Wi-Fi, waits for the download and taps again; returns the intent that opens it.
     */
    static Intent downloadAndOpen(int questionType, int row) throws Exception {
        // Uses period 1 and no condition, so the wait is for the row's "未练习".
        return downloadAndOpen(1, questionType, row, null);
    }

    /** The same for the period (the logged-in student's list), waiting for the given condition (when not null) instead of the row's "未练习". */
    static Intent downloadAndOpen(int period, int questionType, int row, BooleanSupplier downloaded) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EngLishSoundInfoActivity.class)
                .putExtra("period", period).putExtra("student_code", StuInfo.getStudentCode()).putExtra("question_type", questionType);
        EngLishSoundInfoActivity a = Robolectric.buildActivity(EngLishSoundInfoActivity.class, i).setup().get();
        // The first fragment is taken as the basic tab's list.
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.fragment_english_test_list);
        // Rows come from a request thread, and the row must be attached before it can be tapped.
        await("rows", () -> list.getChildCount() > row);
        click(list.getChildAt(row).findViewById(R.id.item_english_sound_layout));
        // The latest dialog is taken to be the off-Wi-Fi download prompt. With no dialog shown,
        // this throws a NullPointerException.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.answer_download_submit));
        TextView state = list.getChildAt(row).findViewById(R.id.item_english_sound_type);
        await("download", downloaded != null ? downloaded : () -> "未练习".equals(state.getText().toString()));
        // the downloader's last callback is posted just after its last file is written
        Thread.sleep(100);
        // Runs that posted callback, so the second tap meets a finished download.
        shadowOf(Looper.getMainLooper()).idle();
        click(list.getChildAt(row).findViewById(R.id.item_english_sound_layout));
        // Null when the second tap started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** How many files the folder holds (0 when it is missing). */
    static int count(File dir) {
        // File.list gives null for a missing folder or a plain file.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /** Lets the main looper's clock run on in steps until the condition holds (count-downs, media playback, replies). */
    static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 1200 steps of one second of looper clock, so 20 simulated minutes. The 5 ms real
        // pause lets recorder, upload and request threads progress between steps.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("gave up waiting for " + what);
    }

    /** Idles the main looper until the condition holds (replies arrive from request threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 10_000_000_000 ns is 10 seconds of real time, not looper clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            // a little clock each turn, so that layout passes (frame callbacks) run too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives request threads real time to deliver their replies.
            Thread.sleep(20);
        }
        // On timeout, every toast shown is listed in the message. A toast without view text is
        // reported by the latest toast's text.
        StringBuilder toasts = new StringBuilder();
        for (Toast t : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            toasts.append(" [").append(textOf(t.getView()) != null ? textOf(t.getView()) : ShadowToast.getTextOfLatestToast()).append(']');
        }
        throw new AssertionError("timed out waiting for " + what + "; toasts:" + toasts);
    }
}
