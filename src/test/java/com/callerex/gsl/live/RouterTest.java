/*
 * Runs GslRouterActivity under Robolectric against a LocalServer started fresh for each test, with
 * the SDK initialised to reach it in setUp. start fills LiveParams for a room, live and user, and
 * launches a router. It records every controller in routers so tearDown can destroy them all.
 * routedTo waits until that router has started another screen and finished, then returns the
 * started intent for the tests to inspect. waitFor polls a condition, idling the main looper and
 * sleeping between checks, for up to ten seconds. GslRoomManager is a singleton, so the tests
 * destroy it between routings within a test and again in tearDown.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.callerex.gaosil.live.common.NetConfig;
import com.callerex.gaosil.recordplayer.view.model.GslHybridDataSource;
import com.callerex.gaosil.signaling.GslSignalClient;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.R;
import com.callerex.gsl.gslsaascore.live.GSLLive1V1Activity;
import com.callerex.gsl.gslsaascore.live.skin.GslLiveSkinActivity;
import com.callerex.gsl.gslsaascore.router.GslRouterActivity;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.example.gsstuone.App;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The live router as GsLiveManager.start opens it: it asks for the devices, logs into the room,
 * then opens the live or playback screen by the room's version, kind and state; rooms older
 * than 3.4.0 go through room/entry, live/get and the record files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    /**
     * Granted at the start of every routing test so the router gets past its device request. The
     * refusal test grants none of them.
     */
    private static final String[] DEVICES = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.BLUETOOTH_CONNECT"};

    /**
     * Replaced in each setUp. Assertions compare addresses against server.url() rather than a
     * fixed port.
     */
    private LocalServer server;
    private Application app;
    /**
     * Every router a test starts, including those that stay open on an error, so tearDown can
     * destroy each one.
     */
    private final List<ActivityController<GslRouterActivity>> routers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.startForApp(0);
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // as the app starts the SDK
        GsLiveManager.getInstance().init(app, "1");
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));
        // Restores the signal page to a new NetConfig's default. olderRoomsGoThroughRoomEntry
        // leaves the singleton pointing at the server's page.
        NetConfig.getInstance().signalUrl = new NetConfig().signalUrl;
    }

    @After
    public void tearDown() {
        for (ActivityController<GslRouterActivity> c : routers) c.pause().stop().destroy();
        // Clears the room login so the next test starts without one.
        GslRoomManager.getInstance().destroy();
        server.stop();
    }

    @Test
    public void liveRoomOpensTheLiveScreenOfItsVersionAndKind() throws Exception {
        shadowOf(app).grantPermissions(DEVICES);
        // Newer rooms pass an empty liveId; room 11, 12 and 13 each select a different live screen
        // class.
        assertEquals("com.callerex.gsl.gsl_saas.live.GSLLiveActivity", routedTo("11", "", "S10001").getComponent().getClassName());
        // Without this the second routing would start with the first room's manager state.
        GslRoomManager.getInstance().destroy();
        assertEquals("com.callerex.gsl.gsl_saas.live.GSLLiveActivityByCloudEnjoy", routedTo("12", "", "S10001").getComponent().getClassName());
        GslRoomManager.getInstance().destroy();
        assertEquals("com.callerex.gsl.gsl_saas.live.GSLLive1V1NewActivity", routedTo("13", "", "S10001").getComponent().getClassName());
    }

    @Test
    public void endedRoomOpensThePlaybackScreenOfItsKind() throws Exception {
        shadowOf(app).grantPermissions(DEVICES);
        // Rooms 14 to 16 are ended rooms of three kinds, each mapped to its own playback screen.
        assertEquals("com.callerex.gsl.saas.playback.GslSaasPlayback1V6Activity", routedTo("14", "", "S10001").getComponent().getClassName());
        GslRoomManager.getInstance().destroy();
        assertEquals("com.callerex.gsl.saas.playback.GslSaasPlayback1V1Activity", routedTo("15", "", "S10001").getComponent().getClassName());
        GslRoomManager.getInstance().destroy();
        assertEquals("com.callerex.gsl.saas.playback.GslSaasPlaybackActByCloudEnjoy", routedTo("16", "", "S10001").getComponent().getClassName());
    }

    @Test
    public void olderRoomsGoThroughRoomEntry() throws Exception {
        shadowOf(app).grantPermissions(DEVICES);
        // 1v1: the live class of the older engine, with the entry's token and the live's state
        Intent oneToOne = routedTo("21", "2101", "S10001");
        assertEquals("com.callerex.gsl.gslsaascore.live.GSLLive1V1Activity", oneToOne.getComponent().getClassName());
        LiveParams p = params(oneToOne);
        assertEquals("旧版一对一", p.liveTitle);
        // 2 is the live's state as live/get returned it, passed on in the params.
        assertEquals(2, p.status);
        // The token the router handed on must be one the server issued a session for.
        assertNotNull(server.state().session(p.token));
        // the signal page the entry names is now the SDK's
        assertEquals(server.url() + "/live-web/stage.html", NetConfig.getInstance().signalUrl);

        // 1vN: the skin screen
        Intent oneToMany = routedTo("22", "2201", "S10001");
        assertEquals("com.callerex.gsl.gslsaascore.live.skin.GslLiveSkinActivity", oneToMany.getComponent().getClassName());
        // The 1vN skin screen gets isUseLocalResource set.
        assertTrue(params(oneToMany).isUseLocalResource);

        // ended: the latest recording, played on the signal page
        Intent record = routedTo("23", "2301", "S10001");
        assertEquals("com.callerex.gsl.gslsaascore.player.record.GslRecordPlayerActivity", record.getComponent().getClassName());
        // The record screen gets a GslHybridDataSource under RECORD_PLAYER_PARAMS instead of
        // LiveParams. It is the same shape RecordPlayerScreenTest builds by hand.
        GslHybridDataSource ds = (GslHybridDataSource) record.getSerializableExtra(GslRouterActivity.RECORD_PLAYER_PARAMS);
        assertEquals("23", ds.roomid);
        // The title carries the ended suffix the router adds.
        assertEquals("旧版小班课（已结束）", ds.title);
        assertEquals(server.url() + "/live-web/stage.html", ds.signalUrl);
        assertNotNull(server.state().session(ds.token));
    }

    @Test
    public void olderRoomOfEachKindJoinsItsRtcRoom() throws Exception {
        shadowOf(app).grantPermissions(DEVICES);
        // 1v1: once its signal page connects, the screen enters the live's RTC room; the class is on: camera on
        ActivityController<GSLLive1V1Activity> oneToOne = connected(GSLLive1V1Activity.class, routedTo("21", "2101", "S10001"), R.id.container_web);
        // Both conditions must hold together: the shared TRTC instance is in a room and the mute
        // panel is gone.
        waitFor(() -> inRtcRoom() && oneToOne.get().findViewById(R.id.ll_student_mute).getVisibility() == View.GONE);
        oneToOne.pause().stop().destroy();
        // Destroying the 1v1 screen must leave the RTC room before the skin screen enters one.
        waitFor(() -> !inRtcRoom());

        // 1vN: the skin screen, with no load error
        ActivityController<GslLiveSkinActivity> skin = connected(GslLiveSkinActivity.class, routedTo("22", "2201", "S10001"), R.id.webContainer);
        waitFor(this::inRtcRoom);
        // The error panel is checked only after the room is joined, so a late load error would
        // already show.
        assertEquals(View.GONE, skin.get().findViewById(R.id.errorLayout).getVisibility());
        skin.pause().stop().destroy();
    }

    /** The screen the router opened, its signal page connected. */
    private static <T extends android.app.Activity> ActivityController<T> connected(Class<T> screen, Intent intent, int webContainer) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // The page is the container's first child. Its "android" JavaScript interface receives a
        // CONNECT_SUCCESS message as if the page had sent it.
        WebView web = (WebView) ((ViewGroup) c.get().findViewById(webContainer)).getChildAt(0);
        ((GslSignalClient) shadowOf(web).getJavascriptInterface("android")).message("{\"parentType\":9999,\"subType\":\"CONNECT_SUCCESS\"}");
        return c;
    }

    private boolean inRtcRoom() throws Exception {
        // inRoom is private on TRTCCloud, so it is read by reflection from the shared instance the
        // screens use.
        Field inRoom = TRTCCloud.class.getDeclaredField("inRoom");
        inRoom.setAccessible(true);
        return inRoom.getBoolean(TRTCCloudImpl.sharedInstance(app));
    }

    @Test
    public void olderRoomErrorPaths() throws Exception {
        shadowOf(app).grantPermissions(DEVICES);
        // latest recording not uploaded yet: the router says so and stays
        GslRouterActivity noRecord = start("24", "2401", "S10001");
        waitFor(() -> noRecord.findViewById(R.id.ll_playback_uploading).getVisibility() == View.VISIBLE);
        // The loading panel must be hidden once the uploading panel shows.
        assertEquals(View.GONE, noRecord.findViewById(R.id.ll_loading).getVisibility());
        assertNull(shadowOf(noRecord).peekNextStartedActivity());

        // a 1v1 room another student has entered refuses the second one
        routedTo("21", "2101", "S10001");
        GslRouterActivity second = start("21", "2101", "S10002");
        // The refusal arrives as a dialog after the network round trip, so the test waits for it
        // to show.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前直播间已有学生，请稍后进入", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the finish posted by the button's handler run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).peekNextStartedActivity());

        // an unknown room shows the error panel; retry runs the flow again
        GslRouterActivity unknown = start("999", "", "S10001");
        waitFor(() -> unknown.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        unknown.findViewById(R.id.tvRetry).performClick();
        // Retry shows loading at once, before the repeated flow fails again.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_loading).getVisibility());
        waitFor(() -> unknown.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        // An error leaves the router open so the user can retry.
        assertTrue(!unknown.isFinishing());
    }

    @Test
    public void refusingTheDevicesClosesTheRouter() throws Exception {
        // the device's permission groups, which the reason dialog names
        for (String group : new String[]{"CAMERA", "MICROPHONE", "STORAGE", "NEARBY_DEVICES"}) {
            // Registers permission groups so the reason dialog can resolve a label and icon for
            // each one. Any platform string and icon serve here.
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group;
            info.labelRes = android.R.string.ok;
            info.icon = android.R.drawable.ic_menu_camera;
            shadowOf(app.getPackageManager()).addPermissionGroupInfo(info);
        }
        // No permissions are granted, so the router must ask first.
        GslRouterActivity router = start("11", "", "S10001");
        // the reason is explained first; refusing it refuses the devices
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The negative button id comes from the permissionx layout that the dialog uses.
        Button cancel = ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.negativeBtn);
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(router.isFinishing());
        // A refusal finishes the router without starting any screen.
        assertNull(shadowOf(router).peekNextStartedActivity());
    }

    /** The screen the router opened for the user in the room (liveId for older rooms); the router closes. */
    private Intent routedTo(String roomId, String liveId, String userId) throws Exception {
        GslRouterActivity router = start(roomId, liveId, userId);
        // The started intent appears only after the router's network round trips, hence the wait.
        waitFor(() -> shadowOf(router).peekNextStartedActivity() != null);
        assertTrue(router.isFinishing());
        // getNextStartedActivity consumes the intent that peek only looked at.
        return shadowOf(router).getNextStartedActivity();
    }

    private GslRouterActivity start(String roomId, String liveId, String userId) {
        LiveParams params = new LiveParams();
        params.appId = "1";
        params.roomId = roomId;
        params.liveId = liveId;
        params.userId = userId;
        params.userName = "学生" + userId;
        params.role = "student";
        // requestId differs per room, so two routings in one test send different ids.
        params.requestId = "req-" + roomId;
        params.random = "r1";
        params.sign = "s1";
        // Expiry is one hour ahead in seconds. tokenExpire repeats the same value as a string.
        params.expire = System.currentTimeMillis() / 1000 + 3600;
        params.tokenExpire = String.valueOf(params.expire);
        Intent intent = new Intent().setClassName(app, "com.callerex.gsl.gslsaascore.router.GslRouterActivity")
                .putExtra("LiveParams", params);
        ActivityController<GslRouterActivity> c = Robolectric.buildActivity(GslRouterActivity.class, intent).setup();
        routers.add(c);
        return c.get();
    }

    /** The entry parameters the router handed on, under whichever key the screen reads. */
    private static LiveParams params(Intent intent) {
        // Screens read LiveParams under different keys, so every extra is scanned for the first
        // LiveParams value.
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof LiveParams) return (LiveParams) intent.getExtras().get(key);
        }
        throw new AssertionError("no LiveParams in " + intent);
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and sleeping 20 ms between checks.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check after the loop, so a condition that became true just at the
        // deadline still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }
}
