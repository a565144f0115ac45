package com.callerex.gsl.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gsl_saas.plugin.PluginManager;
import com.callerex.gsl.gsl_saas.plugin.vote.VotePlugin;
import com.callerex.gsl.manager.playback.IGslPlaybackManager;
import com.callerex.gsl.manager.playback.IGslPlaybackTimer;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.saas.playback.GslSaasPlayback1V6Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The 1v6 playback screen as the router opens it for an ended lesson: it asks the playback
 * manager for the room's recordings; without a finished one it says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackScreenTest {

    private LocalServer server;
    private ActivityController<GslSaasPlayback1V6Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // as the app starts the SDK
        GsLiveManager.getInstance().init(app, "1");
        GsLiveManager.getInstance().initConfig(server.url());
        GslGlobalInfo info = GslGlobalConfigurator.getInstance().getGlobalInfo();
        info.appId = 1;
        info.roomId = 11;
        info.groupId = "g1";
        info.token = "t";
        info.userId = "s1";
        info.userName = "Stu";
        // the app registers the vote plugin before entering a room
        PluginManager.Companion.getInstance().registerPlugin(VotePlugin.Companion.getInstance());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        IGslPlaybackTimer timer = IGslPlaybackManager.Companion.getPlaybackTimer();
        if (timer != null) timer.recycle(null);
        IGslPlaybackManager.Companion.recycle(null);
        IGslSignalManager.Companion.recycle((GslCallback) null);
        PluginManager.Companion.getInstance().unregisterAllPlugin();
        server.stop();
    }

    @Test
    public void withoutAFinishedRecordingItSaysSoAndCloses() throws Exception {
        controller = Robolectric.buildActivity(GslSaasPlayback1V6Activity.class).setup();
        GslSaasPlayback1V6Activity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.tv_error_text) != null);
        TextView error = screen.findViewById(R.id.tv_error_text);
        assertEquals("回放生成中", error.getText().toString());
        ((View) error.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }
}
