/*
 * Drives GSPloyVsdkManager with page-style JSON commands and checks, under Robolectric, the video
 * view it places in a holder. Each command is followed by idling the main looper, so work the
 * manager posts there runs before the assertions.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easefun.gspolyvsdk.GSPloyVsdkManager;
import com.easefun.polyvsdk.video.PolyvVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Courseware video driven by page signals: a URL source plays in the holder, "playing 0" pauses
 * it; a Polyv vid needs the account keys, which this build never decodes, so it is refused and
 * the holder is hidden again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoursewarePlayerTest {

    /**
     * Depth-first search for the first PolyvVideoView, so the view is found even inside nested
     * layouts.
     */
    private static PolyvVideoView videoOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PolyvVideoView) return (PolyvVideoView) child;
            if (child instanceof ViewGroup) {
                PolyvVideoView found = videoOf((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void urlPlaysAndPausesVidWithoutKeysIsRefused() {
        FrameLayout holder = new FrameLayout(RuntimeEnvironment.getApplication());
        GSPloyVsdkManager manager = GSPloyVsdkManager.getInstance();
        // setVideoHolder must put a video view inside the holder, as asserted just below.
        manager.setVideoHolder(holder);
        PolyvVideoView video = videoOf(holder);
        assertTrue(video != null);

        // type 2 with an http src is expected to show the holder, start playback and keep the
        // source exactly as given.
        manager.playOrPause("{\"playing\":1,\"type\":2,\"src\":\"http://127.0.0.1/cw/1.mp4\",\"current\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertTrue(video.isPlaying());
        assertEquals("http://127.0.0.1/cw/1.mp4", video.getSource());

        // Sending only playing 0 is expected to pause the same view.
        manager.playOrPause("{\"playing\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying());

        // type 1 with a plain id is expected to leave the view idle and to hide the holder again.
        manager.playOrPause("{\"playing\":1,\"type\":1,\"src\":\"vid-42\",\"current\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isInPlaybackState());
        assertEquals(View.GONE, holder.getVisibility());
        // The manager comes from getInstance, so it is released at the end of the test.
        manager.release();
    }
}
