/*
 * Drives GslRecordPlayerActivity under Robolectric by feeding it messages the way its playback
 * page would. open() starts the SDK, fills a GslHybridDataSource with the room's parameters and
 * launches the screen. It keeps the ActivityController in a field so tearDown can wind the screen
 * down. Each test then pushes JSON strings into the WebPlayerManager singleton. It idles the main
 * looper so the work those messages post reaches the views before they are checked.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.callerex.gaosil.recordplayer.R;
import com.callerex.gaosil.recordplayer.player.webplayer.WebPlayerManager;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.player.record.GslRecordPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The record player screen as the router opens it for an older lesson that has ended: it plays
 * the lesson's playback page with the room's parameters under the lesson's title; when the page
 * says the recording stopped, the end panel shows; back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordPlayerScreenTest {

    /**
     * Set only by open(); stays null when a test fails before opening a screen.
     */
    private ActivityController<GslRecordPlayerActivity> controller;

    @After
    public void tearDown() {
        // The null check keeps tearDown from masking an earlier failure with a
        // NullPointerException.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void coursewareShowsAgainForItsNextSegment() {
        View root = open().getWindow().getDecorView();
        // The index holds one aux teacher stream with two clips, ending at 11000 and 41000, each
        // with a duration of 10. The loop below expects the sub video shown at 5000 and 31000 and
        // hidden at 20000, which falls between the clips.
        WebPlayerManager.getInstance().message("{\"type\":\"RECORDING_INDEX\",\"content\":{\"liveRecordList\":["
                + "{\"optType\":1,\"mqttTime\":1000},{\"optType\":2,\"mqttTime\":1000},{\"optType\":3,\"mqttTime\":61000}],"
                + "\"mediaList\":{\"T1\":[{\"time\":0,\"role\":\"teacher\",\"streamType\":\"aux\",\"videos\":["
                + "{\"duration\":10,\"endTime\":11000,\"url\":\"http://127.0.0.1:1/a.mp4\"},"
                + "{\"duration\":10,\"endTime\":41000,\"url\":\"http://127.0.0.1:1/b.mp4\"}]}]}}}");
        // Each timer tick is sent, delivered and checked before the next one, so each assertion
        // sees the state for exactly one time.
        for (long time : new long[]{5000, 20000, 31000}) {
            WebPlayerManager.getInstance().message("{\"type\":\"RECORDING_TIMER\",\"content\":{\"time\":" + time + "}}");
            // Without idling, visibility changes posted to the main thread would not have run when
            // the view is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Only 20000 expects GONE; both other times expect VISIBLE.
            assertEquals(time == 20000 ? View.GONE : View.VISIBLE, root.findViewById(R.id.subVideoView).getVisibility());
        }
    }

    private GslRecordPlayerActivity open() {
        // as the app starts the SDK
        GsLiveManager.getInstance().init(RuntimeEnvironment.getApplication(), "1");
        GslHybridDataSource ds = new GslHybridDataSource();
        ds.appId = "1";
        ds.liveid = "2301";
        ds.roomid = "23";
        ds.userflag = "S10001";
        ds.token = "tk1";
        ds.signalUrl = "http://127.0.0.1:1/live-web/stage.html";
        ds.title = "旧版小班课";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GslRecordPlayerActivity.class)
                .putExtra("RecordPlayerParams", ds);
        // setup() takes the screen through create, start, resume and becoming visible, so its
        // views and page exist on return.
        controller = Robolectric.buildActivity(GslRecordPlayerActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void playsThePageOfTheRoomUntilItEndsAndBackCloses() {
        GslRecordPlayerActivity screen = open();
        View root = screen.getWindow().getDecorView();

        assertEquals("旧版小班课", ((TextView) root.findViewById(R.id.title)).getText().toString());
        ViewGroup web = root.findViewById(R.id.webContainer);
        // The page is taken as the container's last child.
        WebView page = (WebView) web.getChildAt(web.getChildCount() - 1);
        String url = shadowOf(page).getLastLoadedUrl();
        // startsWith lets the screen append further query parameters after these five.
        assertTrue(url, url.startsWith("http://127.0.0.1:1/live-web/stage.html?appId=1&token=tk1&userFlag=S10001&roomId=23&liveId=2301"));

        WebPlayerManager.getInstance().message("{\"type\":\"PLAY_STATUS_CHANGED\",\"content\":{\"state\":\"stop\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.complete_container).getVisibility());
        // Clicking back must finish the screen without any other step.
        root.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
