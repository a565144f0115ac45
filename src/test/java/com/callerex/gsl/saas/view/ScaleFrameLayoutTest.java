/*
 * Checks with Robolectric that a ScaleFrameLayout that has already been laid out re-sizes its
 * child when only its scale type changes, by reading the child's size before and after a switch to
 * CENTER_CROP.
 */
package com.callerex.gsl.saas.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A laid-out frame given another scale type sizes its child anew. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleFrameLayoutTest {

    @Test
    public void aNewScaleTypeResizesTheLaidOutChild() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleFrameLayout frame = new ScaleFrameLayout(activity);
        View child = new View(activity);
        frame.addView(child, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(frame, new ViewGroup.LayoutParams(1000, 500));
        // Idling the main looper runs the pending layout pass; the expected 500 is the 400 side
        // scaled by 1.25 to meet the frame's 500 height.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, child.getWidth());

        frame.setScaleType(ScaleFrameLayout.ScaleType.CENTER_CROP);
        shadowOf(Looper.getMainLooper()).idle();
        // Covering the 1000 by 500 frame with a square child takes the larger factor, 1000 / 400 =
        // 2.5, which gives 1000 by 1000.
        assertEquals(1000, child.getWidth());
        assertEquals(1000, child.getHeight());
    }
}
