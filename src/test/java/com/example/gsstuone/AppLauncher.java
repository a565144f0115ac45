/*
 * Walks the app from a first screen through the screens it starts, then records the last one. Each
 * screen is built through a full Robolectric lifecycle up to visible, so the next screen is found
 * only after the current one's posted work has run on the paused main looper. The walk is capped
 * at ten hops and ends at the first screen that starts nothing, or starts an intent without a
 * component. The printed view tree and the PNG both come from the decor view of the screen reached
 * last.
 */
package com.example.gsstuone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gsstuone.activity.LaunchOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (its name doesn't match Surefire's includes): the start command. Starts the launcher
 * activity (or the one named by -Dapp.activity), follows the screens it opens while the main looper
 * idles through the launch flow, prints the visible screen's view tree and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Runs as a JUnit test only so the Robolectric runner supplies the Android environment; it
     * asserts nothing, so it fails only when a step throws.
     */
    @Test
    public void launch() throws Exception {
        String name = System.getProperty("app.activity", "");
        // An unknown class name throws ClassNotFoundException from Class.forName, and a class that
        // is not an Activity throws ClassCastException from asSubclass; either fails the run.
        Class<? extends Activity> first = name.isEmpty() ? LaunchOneActivity.class
                : Class.forName(name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate and resume, and visible()
        // attaches its window so the decor view is measured and laid out.
        Activity a = Robolectric.buildActivity(first, new Intent(RuntimeEnvironment.getApplication(), first))
                .setup().visible().get();
        for (int step = 0; step < 10; step++) {
            // With the looper paused, this runs everything due within the next six seconds of
            // looper time, so delayed posts can fire before the started-activity check below.
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
            // Starts made from the activity are recorded on its own shadow, and starts made
            // through the application context are recorded on the application's shadow, hence the
            // second lookup; each call takes the intent it returns off the queue.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent with no component names no class to build, so it ends the walk as if
            // nothing had been started.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("-> " + cls.getName());
            // The previous activity is left as it is; only the newest one is followed.
            a = Robolectric.buildActivity(cls, next).setup().visible().get();
        }
        // Drains whatever the last screen posted during setup before its views are read.
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        System.out.println("Started " + a.getClass().getName() + " in " + a.getApplication().getClass().getName());
        dump(root, "");
        String out = System.getProperty("app.screenshot", "target/app.png");
        // createBitmap rejects a width or height of zero, so this relies on visible() having laid
        // the decor view out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream f = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
    }

    /**
     * Prints one line per visible view, with children indented two more spaces per level; a view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of zero or below, including View.NO_ID (-1), print no id.
        String id = v.getId() > 0 ? " #" + idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Generated ids have no resource entry, so the lookup throws Resources.NotFoundException, a
     * RuntimeException, and the raw number is printed instead.
     */
    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
