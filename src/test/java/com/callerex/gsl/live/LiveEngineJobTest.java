/*
 * Exercises the SDK's GslLiveManager against a fresh local server per test, with the app SDK set
 * up and camera and microphone granted in setUp. enterRoom writes room and user fields into the
 * shared GslGlobalInfo singleton that init reads. initLive registers a handler that records
 * "initialized" or "error <code>" into live and waits for the first entry. tearDown destroys the
 * manager so the next init starts fresh. Tests check which engine each room's platform picks, a TK
 * join and leave as seen in the server's tk_room_users table, the order of parent-room, group and
 * room resource replies forced by request interceptors, and link-mic apply and cancel.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.common.GslCommon;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.manager.live.GslLiveManager;
import com.callerex.gsl.manager.live.IGslLiveEventHandler;
import com.callerex.gsl.manager.live.entity.GslStreamState;
import com.callerex.gsl.manager.live.enums.GslStreamStateChangeReasonType;
import com.callerex.gsl.service.live.entity.GslLiveInitParam;
import com.callerex.gsl.service.live.enums.GslLiveEngineType;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngine;
import com.callerex.gsl.service.live.interfaces.IGslLiveEngineEventHandler;
import com.callerex.gsl.service.live.tkrtc.GslLiveEngineTKrtcImpl;
import com.example.gsstuone.App;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import server.LocalServer;

/**
 * The live SDK's live module as the live screens drive it, against the server stand-in: the SDK set up
 * the way the app does (GsLiveInstance), GslLiveManager.init picking the engine by the room's
 * platform, the TK engine joining its room over the stand-in's TK room server, link-mic requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEngineJobTest {

    /**
     * A new server per test, so table edits made by one test never reach another.
     */
    private LocalServer server;
    private Application app;
    /**
     * Synchronized because the SDK's handler writes it while the test thread reads it in waitFor.
     */
    private final List<String> live = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp(0);
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        GsLiveManager.getInstance().init(app, "YOUR_APP_ID");
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));
        // Camera and audio permissions are granted on the application shadow before any engine is
        // created.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Also runs after tests that already destroyed the manager mid-way and then initialized it
        // again.
        GslLiveManager.getInstance().destroy();
        server.stop();
    }

    /** The global info as the router's room login leaves it. */
    private static void enterRoom(int roomId, String userId, String userName) {
        GslGlobalInfo info = GslGlobalConfigurator.getInstance().getGlobalInfo();
        info.roomId = roomId;
        info.parentRoomId = 0;
        info.subGroupId = "";
        info.groupId = "g" + roomId;
        info.userId = userId;
        info.userName = userName;
    }

    private void initLive() throws Exception {
        // Cleared first so assertions see only what this init reports.
        live.clear();
        GslLiveManager.getInstance().registerLiveEventHandler(new IGslLiveEventHandler() {
            @Override public void onInitialized() { live.add("initialized"); }
            @Override public void onError(GslException error) { live.add("error " + error.getCode()); }
            @Override public void onStreamStateChanged(GslStreamState s, GslStreamStateChangeReasonType t) { }
            @Override public void onLiveStartChangeLivePlatform() { }
            @Override public void onLiveFinishChangeLivePlatform(int roomId, String userId) { }
            @Override public void onLiveSubGroupResourceChanged() { }
            @Override public void onLiveStartChangeLivePlatformByYX() { }
        });
        GslLiveManager.getInstance().init(app);
        // Returns after the first event; a test that checks live for exactly one entry also proves
        // no error came with it.
        waitFor(() -> !live.isEmpty());
    }

    @Test
    public void tkRoomIsChosenByPlatformAndJoinedThroughTheTkEngine() throws Exception {
        enterRoom(31, "s31", "Tom");
        initLive();
        assertEquals(Collections.singletonList("initialized"), live);
        // Room 31's resources select the TK engine type.
        assertEquals(GslLiveEngineType.TKRTC, GslLiveManager.getInstance().getEngineType());

        IGslLiveEngine engine = GslLiveManager.getInstance().getLiveEngine();
        assertTrue(engine instanceof GslLiveEngineTKrtcImpl);
        List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
        // A dynamic proxy records every callback's name and arguments, so the test does not
        // implement each handler method. Object methods are answered locally: equals is identity,
        // hashCode is 0 and toString is "handler", so the engine can keep and compare the handler.
        engine.registerEventHandler((IGslLiveEngineEventHandler) Proxy.newProxyInstance(
                IGslLiveEngineEventHandler.class.getClassLoader(), new Class[]{IGslLiveEngineEventHandler.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "handler";
                    }
                    events.add(new Object[]{method.getName(), args});
                    return null;
                }));
        engine.join(GslLiveManager.getInstance().getJoinParam());

        // Both the join and the teacher already in the room are reported as callbacks; the onJoin
        // check needs exactly the arguments true and 1L.
        waitFor(() -> has(events, "onJoin", true, 1L));
        assertTrue("the teacher already in the room", has(events, "onUserJoined", "11_t3100_31"));
        // The join must leave exactly one row for serial TK3100, carrying the id and nickname
        // derived from user s31 in room 31.
        List<JsonObject> inRoom = server.state().where("tk_room_users", "serial", "TK3100");
        assertEquals(1, inRoom.size());
        assertEquals("21_s31_31", inRoom.get(0).get("id").getAsString());
        assertEquals("Tom", inRoom.get(0).get("nickname").getAsString());

        // Leaving is asynchronous on both sides, so the onLeave callback and the server removing
        // the row are each waited for.
        engine.leave();
        waitFor(() -> has(events, "onLeave"));
        waitFor(() -> server.state().where("tk_room_users", "serial", "TK3100").isEmpty());
    }

    @Test
    public void enginePlatformRulesAndMissingResources() throws Exception {
        enterRoom(32, "s32", "Ann");
        initLive();
        // Room 32's platform gives the HRTC engine type; the manager is destroyed before the next
        // room is set up.
        assertEquals(GslLiveEngineType.HRTC, GslLiveManager.getInstance().getEngineType());
        GslLiveManager.getInstance().destroy();

        // any other platform is Agora, which also fetches the user's bypass stream
        enterRoom(33, "s33", "Bob");
        initLive();
        assertEquals(GslLiveEngineType.AGORA, GslLiveManager.getInstance().getEngineType());
        // The stream URL is filled in by a separate fetch, so it is waited for before its value, a
        // path under the server's URL, is checked.
        waitFor(() -> GslGlobalConfigurator.getInstance().getGlobalInfo().mainStreamUrl != null);
        assertEquals(server.url() + "/static/live/33_s33.flv", GslGlobalConfigurator.getInstance().getGlobalInfo().mainStreamUrl);
        GslLiveManager.getInstance().destroy();

        // a room without live resources reports the failure and never initializes
        enterRoom(99, "s99", "Cid");
        initLive();
        // Room 99 has no live resources: the only event is error -1030101 and initialized never
        // comes.
        assertEquals(Collections.singletonList("error -1030101"), live);
    }

    @Test
    public void parentRoomAndGroupResourcesAnsweringBeforeTheRoomsInitializeWithoutError() throws Exception {
        // Room 34 with parent room 12 and group 7 forces three resource requests: room, parent
        // room and group.
        enterRoom(34, "s34", "Dan");
        GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomId = 12;
        GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId = "7";
        // The server gets rows for room 34 itself and for its group 7.
        server.state().table("live_resources").add(JsonParser.parseString("{room_id:34,platform:'rtc_tencent',sdk_app_id:'1400000001',rtc_room_id:'34'}").getAsJsonObject());
        server.state().table("live_resources").add(JsonParser.parseString("{room_id:34,sub_group_id:'7',platform:'rtc_tencent',sdk_app_id:'1400000001',rtc_room_id:'34_7'}").getAsJsonObject());
        // the room's own resources answer only after the parent room's and the group's have been taken in
        GslCommon.INSTANCE.addIntercept(chain -> {
            long end = System.currentTimeMillis() + 10000;
            // Holds only the room-34 getResources request until both the parent and the group join
            // params exist, or 10 s pass, re-checking every 20 ms. This forces the room's own
            // reply to arrive last.
            while (chain.request().url().encodedPath().endsWith("live/getResources") && "34".equals(chain.request().url().queryParameter("roomId"))
                    && (GslLiveManager.getInstance().getParentJoinParam() == null || GslLiveManager.getInstance().getJoinSubParam() == null)
                    && System.currentTimeMillis() < end) {
                LockSupport.parkNanos(20_000_000L);
            }
            return chain.proceed(chain.request());
        });
        // initConfig is run again after addIntercept so the interceptor is in effect for the calls
        // that follow.
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));
        List<Throwable> undelivered = Collections.synchronizedList(new ArrayList<>());
        // RxJava's global error handler receives errors that no subscriber can take any more. It
        // is swapped for a collector during init and restored in finally so other tests keep the
        // old one.
        Consumer<? super Throwable> handler = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            initLive();
        } finally {
            RxJavaPlugins.setErrorHandler(handler);
        }
        // No such orphaned error and a single initialized together mean the late room reply was
        // taken in cleanly.
        assertEquals(Collections.emptyList(), undelivered);
        assertEquals(Collections.singletonList("initialized"), live);
    }

    @Test
    public void theRoomsResourcesInitializeTheEngineWhenTheParentRoomOrGroupAnswersLast() throws Exception {
        // Room 35 has its own row with room_app and screenshot rate 5, plus a group-7 row, while
        // room 36 serves as a parent. The appIds differ so the source of the init param shows.
        server.state().table("live_resources").add(JsonParser.parseString("{room_id:35,platform:'rtc_huawei',sdk_app_id:'room_app',rtc_room_id:'35',screenshot_rate:5}").getAsJsonObject());
        server.state().table("live_resources").add(JsonParser.parseString("{room_id:35,sub_group_id:'7',platform:'rtc_huawei',sdk_app_id:'group_app',rtc_room_id:'35_7'}").getAsJsonObject());
        server.state().table("live_resources").add(JsonParser.parseString("{room_id:36,platform:'rtc_huawei',sdk_app_id:'parent_app',rtc_room_id:'36'}").getAsJsonObject());
        // the parent room's and the group's resources answer only after the room's own have been taken in
        GslCommon.INSTANCE.addIntercept(chain -> {
            long end = System.currentTimeMillis() + 10000;
            String path = chain.request().url().encodedPath();
            String roomId = chain.request().url().queryParameter("roomId");
            // The opposite order: the group request for room 35 and the parent request for room 36
            // are held until the room's own join param exists, up to 10 s. Because && binds
            // tighter than ||, the two path and room tests are joined before the join-param and
            // time checks apply.
            while ((path.endsWith("live/getGroupResources") && "35".equals(roomId) || path.endsWith("live/getResources") && "36".equals(roomId))
                    && GslLiveManager.getInstance().getJoinParam() == null && System.currentTimeMillis() < end) {
                LockSupport.parkNanos(20_000_000L);
            }
            return chain.proceed(chain.request());
        });
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));
        // Reads the private mGslLiveInitParam by reflection to check which resource row built the
        // engine's init param.
        java.lang.reflect.Field initParam = GslLiveManager.class.getDeclaredField("mGslLiveInitParam");
        initParam.setAccessible(true);

        // First round, parent room 36 only; the init param must still come from the room's row
        // (room_app, 5) although the parent answered last.
        enterRoom(35, "s35", "Eve");
        GslGlobalConfigurator.getInstance().getGlobalInfo().parentRoomId = 36;
        initLive();
        assertEquals(Collections.singletonList("initialized"), live);
        GslLiveInitParam param = (GslLiveInitParam) initParam.get(GslLiveManager.getInstance());
        assertEquals("room_app", param.appId);
        assertEquals(5, param.screenshotRate);
        GslLiveManager.getInstance().destroy();

        // Second round, group 7 only; enterRoom resets parentRoomId to 0, so only the group reply
        // is held.
        enterRoom(35, "s35", "Eve");
        GslGlobalConfigurator.getInstance().getGlobalInfo().subGroupId = "7";
        initLive();
        assertEquals(Collections.singletonList("initialized"), live);
        param = (GslLiveInitParam) initParam.get(GslLiveManager.getInstance());
        assertEquals("room_app", param.appId);
        assertEquals(5, param.screenshotRate);
    }

    @Test
    public void linkMicApplyAndCancel() throws Exception {
        enterRoom(11, "s1", "Stu");
        initLive();
        List<Boolean> results = Collections.synchronizedList(new ArrayList<>());
        // Room 11 as user s1: apply reports true and leaves one row in live_connect_applies with
        // that user's id and name.
        GslLiveManager.getInstance().sendApplyMessage(results::add);
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0));
        List<JsonObject> open = server.state().where("live_connect_applies", "room_id", "11");
        assertEquals(1, open.size());
        assertEquals("s1", open.get(0).get("userId").getAsString());
        assertEquals("Stu", open.get(0).get("userName").getAsString());

        // Cancel reports true and removes the row.
        GslLiveManager.getInstance().sendCancelApplyMessage(results::add);
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1));
        assertTrue(server.state().where("live_connect_applies", "room_id", "11").isEmpty());

        // the server refuses a room it does not know: the caller hears false, the screen an error
        GslGlobalConfigurator.getInstance().getGlobalInfo().roomId = 99;
        GslLiveManager.getInstance().sendApplyMessage(results::add);
        waitFor(() -> results.size() == 3);
        assertFalse(results.get(2));
        waitFor(() -> live.contains("error -1030201"));
        assertTrue(server.state().table("live_connect_applies").isEmpty());
    }

    private static boolean has(List<Object[]> events, String name, Object... args) {
        synchronized (events) {
            for (Object[] e : events) {
                // A proxy passes null arguments for methods without parameters, so null becomes an
                // empty array and has(events, "onLeave") can match.
                Object[] got = e[1] == null ? new Object[0] : (Object[]) e[1];
                // Arrays.equals compares element by element, so boxed types must match too: 1L
                // matches only a Long, not an Integer.
                if (e[0].equals(name) && java.util.Arrays.equals(got, args)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls for up to 15 s. Each turn advances the main looper clock by 20 ms and sleeps 20 ms of
     * real time so background threads can move. A final idle flushes posted work before the
     * condition is asserted with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }
}
