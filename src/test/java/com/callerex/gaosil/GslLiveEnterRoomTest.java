/*
 * Runs GslLiveImp.enterRoom against a LocalServer under Robolectric and records which room
 * callbacks reach the listener. The server is started once per class, and a student token is
 * obtained once. enter() builds a live, wraps the listener in a dynamic proxy that turns selected
 * callbacks into strings, calls enterRoom, and polls the main looper until the first event
 * arrives. Each test asserts on those strings, reaching engine callbacks through reflection where
 * needed, and destroys the live at the end.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.live.GslLiveImp;
import com.callerex.gaosil.live.entity.GslDef;
import com.callerex.gaosil.live.interfaces.GslLive;
import com.callerex.gaosil.live.interfaces.InterfaceRoomListener;
import com.callerex.gaosil.signal.GslSignalCenter;
import com.example.gsstuone.App;
import com.google.gson.JsonObject;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * GslLiveImp.enterRoom as the 1v1 live screen calls it: live/getResources on the server stand-in,
 * the RTC engine picked by the live's platform, and the room listener told of the join or the error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GslLiveEnterRoomTest {

    /**
     * Shared by all tests of the class; started in startServer and stopped in stopServer.
     */
    private static LocalServer server;
    private static String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.startForApp(0);
        JsonObject student = server.state().find("students", "student_code", "S10001");
        // Logs in the seeded student S10001; the token is passed to every enterRoom call.
        token = server.state().login(student);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Filled by the proxy listener and read by the test thread; a CopyOnWriteArrayList lets both
     * use it without extra locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private GslLive enter(String liveId) throws Exception {
        GslLiveManager.getInstance().configHost(App.host("https://live-web.example/uapi"));
        GslLive live = GslLiveImp.newInstance(RuntimeEnvironment.getApplication());
        // A dynamic proxy records only onEnterRoom, onError and onUserVoiceVolume; every other
        // method of the interface does nothing and returns null.
        live.setListener((InterfaceRoomListener) Proxy.newProxyInstance(
                InterfaceRoomListener.class.getClassLoader(), new Class<?>[]{InterfaceRoomListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onEnterRoom") || method.getName().equals("onError")) {
                        // Two-argument calls become name:a0:a1 and one-argument calls become
                        // name:a0, e.g. onError(-3001, 直播不存在) gives onError:-3001:直播不存在.
                        events.add(method.getName() + (args.length > 1 ? ":" + args[0] + ":" + args[1] : ":" + args[0]));
                    } else if (method.getName().equals("onUserVoiceVolume")) {
                        // Adds one event per entry, carrying the user id after the live has turned
                        // the engine's volume list into GslDef entries.
                        for (Object v : (List<?>) args[0]) events.add("volume:" + ((GslDef.TRTCVolumeInfo) v).getUserId());
                    }
                    return null;
                }));
        // The user id passed is 21_S10001_ followed by the live id, e.g. 21_S10001_9001.
        live.enterRoom(new GslSignalCenter(), "gsl_app", "21_S10001_" + liveId, token, liveId);
        // Polls up to 100 times at 50 ms each, about 5 s, running main-looper tasks each round. It
        // stops at the first event, so later callbacks can still arrive after enter returns.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live;
    }

    @Test
    public void enterRoomJoinsTheTencentEngineOfTheLive() throws Exception {
        GslLive live = enter("9001");
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("onEnterRoom:"));
        // The text after the prefix must parse as a positive long; this would fail if onEnterRoom
        // had been called with two arguments, since the text would then contain a second colon.
        assertTrue(Long.parseLong(events.get(0).substring("onEnterRoom:".length())) > 0);
        live.destroy();
    }

    @Test
    public void voiceVolumeReachesTheListenerUnderTheShortUserId() throws Exception {
        GslLive live = enter("9001");
        TRTCCloudDef.TRTCVolumeInfo teacher = new TRTCCloudDef.TRTCVolumeInfo();
        teacher.userId = "11_T1_9001";
        teacher.volume = 60;
        // Reads the private listener field of the shared engine instance and calls it directly, as
        // the engine itself would.
        Field listener = TRTCCloud.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TRTCCloudListener) listener.get(TRTCCloudImpl.sharedInstance(RuntimeEnvironment.getApplication())))
                .onUserVoiceVolume(new ArrayList<>(List.of(teacher)), 60);
        // The last event is checked because the onEnterRoom event comes first; the engine's user
        // id 11_T1_9001 must arrive as T1.
        assertEquals("volume:T1", events.get(events.size() - 1));
        live.destroy();
    }

    @Test
    public void unknownLiveIsReportedAsError3001() throws Exception {
        // Live 404 is unknown to the server, so enterRoom ends in onError instead of onEnterRoom.
        GslLive live = enter("404");
        assertEquals("onError:-3001:直播不存在", events.get(0));
        live.destroy();
    }
}
