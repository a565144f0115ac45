/*
 * Checks WebPlayerManager both ways. init loads a playback URL built from a GslHybridDataSource
 * into a WebView added to the container. message() turns page JSON into listener calls, and seekTo
 * becomes evaluated JavaScript. The page never runs: the test feeds message() directly and reads
 * the WebView's shadow.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.callerex.gaosil.recordplayer.player.webplayer.WebPlayerEventListener;
import com.callerex.gaosil.recordplayer.player.webplayer.WebPlayerManager;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Record player web side: the playback page opens with the room parameters, the page's signals
 * reach the hybrid player's listener, and play/seek commands go to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordWebPlayerTest {

    @Test
    public void pageSignalsReachListenerAndCommandsReachPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        GslHybridDataSource ds = new GslHybridDataSource();
        // Only the URL and identity fields are set; the assertion below expects them as query
        // parameters in this order.
        ds.signalUrl = "http://127.0.0.1:1/playback.html";
        ds.appId = "app1";
        ds.token = "t1";
        ds.userflag = "21_u1_1";
        ds.roomid = "r9";
        ds.liveid = "l9";

        List<String> events = new ArrayList<>();
        WebPlayerManager manager = WebPlayerManager.getInstance();
        manager.init(ds, activity, container, new WebPlayerEventListener() {
            @Override public void onTimeChanged(long time) { events.add("time " + time); }
            @Override public void onWebStateChanged(String state) { events.add("state " + state); }
            @Override public void onWebPrepared(JSONObject playerInfo) { events.add("prepared " + playerInfo.optInt("n")); }
        });
        // The WebView is expected to be the container's first child.
        WebView web = (WebView) container.getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // startsWith allows further parameters after liveId.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/playback.html?appId=app1&token=t1&userFlag=21_u1_1&roomId=r9&liveId=l9"));

        // Each message has a type and a content object. RECORDING_INDEX passes the whole content
        // to onWebPrepared, PLAY_STATUS_CHANGED passes its state, and RECORDING_TIMER passes its
        // time.
        manager.message("{\"type\":\"RECORDING_INDEX\",\"content\":{\"n\":3}}");
        manager.message("{\"type\":\"PLAY_STATUS_CHANGED\",\"content\":{\"state\":\"playing\"}}");
        manager.message("{\"type\":\"RECORDING_TIMER\",\"content\":{\"time\":4200}}");
        // Non-JSON input is expected to be ignored, with no event and no exception.
        manager.message("not json");
        assertEquals(List.of("prepared 3", "state playing", "time 4200"), events);

        // seekTo(9000) should produce a javascript:message call naming RECORDING_SEEK and 9000
        // once the main looper is idled.
        manager.seekTo(9000);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:message(") && js.contains("RECORDING_SEEK") && js.contains("9000"));

        // release should remove the WebView, leaving the container empty.
        manager.release();
        assertEquals(0, container.getChildCount());
    }
}
