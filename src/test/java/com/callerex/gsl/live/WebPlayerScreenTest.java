/*
 * Opens GslWebPlayerActivity with a fully filled LiveParams under "WebPlayerParams". It checks the
 * title it shows and the playback URL it loads. It then checks that taps on the page toggle the
 * title bar and that back finishes the screen.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callerex.gsl.gslsaascore.R;
import com.callerex.gsl.gslsaascore.player.web.GslWebPlayerActivity;
import com.callerex.gsl.gslsaascore.router.LiveParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web player screen: it opens the lesson's playback page with the user's entry parameters
 * under the lesson's title; a tap hides or shows the title bar; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPlayerScreenTest {

    @Test
    public void opensThePlaybackPageWithTheEntryParameters() {
        LiveParams p = new LiveParams();
        p.playbackUrl = "http://127.0.0.1:1/live-web/playback.html";
        // Expire is in seconds; tokenExpire carries the same value as a string.
        p.expire = 1800000000L;
        p.appId = "1";
        p.random = "r1";
        p.requestId = "req1";
        p.role = "student";
        p.roomId = "23";
        p.tokenExpire = "1800000000";
        p.userId = "S10001";
        p.userGroup = "all";
        p.sign = "s1";
        p.userName = "张小明";
        p.liveId = "2301";
        p.liveTitle = "旧版小班课";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GslWebPlayerActivity.class).putExtra("WebPlayerParams", p);
        // setup() runs the screen up to visible, so the page has loaded its URL when get()
        // returns.
        GslWebPlayerActivity screen = Robolectric.buildActivity(GslWebPlayerActivity.class, intent).setup().get();

        assertEquals("旧版小班课", ((TextView) screen.findViewById(R.id.tvRoomName)).getText().toString());
        WebView page = (WebView) ((ViewGroup) screen.findViewById(R.id.webContainer)).getChildAt(0);
        // The screen appends parameters in a fixed order, sending userId as userFlag and ending
        // with isApp=1. playbackUrl forms the base, and liveTitle goes to the title, not the
        // query. userName is expected unencoded in the loaded URL.
        assertEquals("http://127.0.0.1:1/live-web/playback.html?expire=1800000000&appId=1&random=r1&requestId=req1&role=student"
                + "&roomId=23&tokenExpire=1800000000&userFlag=S10001&userGroup=all&sign=s1&userName=张小明&liveId=2301&isApp=1",
                shadowOf(page).getLastLoadedUrl());

        View title = screen.findViewById(R.id.rl_title);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP with matching down and event times counts as a tap on the page.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, title.getVisibility());
        // A second identical tap toggles the bar back, so the toggle holds no one-way state.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, title.getVisibility());

        // Back finishes the screen with no confirmation step.
        screen.findViewById(R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
