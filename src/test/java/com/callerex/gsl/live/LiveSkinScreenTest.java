/*
 * Drives the 1vN live screen under Robolectric. A class-wide local server issues a login token for
 * a seeded student. Each test builds the activity straight from a LiveParams intent, takes the
 * signal page's JavaScript bridge from the WebView, and feeds it signal JSON. RTC events are
 * injected by calling the engine's listener, which is read out by reflection. After each event the
 * main looper is idled so posted UI work runs before the views, toasts, popups or last evaluated
 * JavaScript are checked.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.signaling.GslSignalClient;
import com.callerex.gsl.GslSDK;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.R;
import com.callerex.gsl.gslsaascore.live.skin.GslLiveSkinActivity;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.example.gsstuone.App;
import com.google.gson.JsonObject;
import com.tencent.liteav.trtc.impl.TRTCCloudImpl;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

import server.LocalServer;

/**
 * The older 1vN live screen (GslLiveSkinActivity on GslLiveBaseActivity) opened with the LiveParams
 * the router hands it: the signal page connects, the room is entered through GslLiveImp against the
 * server stand-in, and the teacher drives chat and hand raising over the page's signals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSkinScreenTest {

    /**
     * User id of this student; the agree and refuse signals below carry it in user.userId to
     * address the hand raise to this screen.
     */
    private static final String SELF = "21_S10001_9001";
    /**
     * Passed as liveTitle and expected back verbatim in tvRoomName.
     */
    private static final String TITLE = "初一数学（1vN）";

    /**
     * Shared by every test: started once and stopped once, so rows one test causes the server to
     * store stay visible to later tests.
     */
    private static LocalServer server;
    /**
     * Login token of seeded student S10001, reused in every test's LiveParams.
     */
    private static String token;

    private ActivityController<GslLiveSkinActivity> controller;
    private GslLiveSkinActivity screen;
    private ShadowWebView web;
    private GslSignalClient page;
    private Intent intent;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.startForApp(0);
        // The student row is looked up by code and logged in once, before any activity opens.
        JsonObject student = server.state().find("students", "student_code", "S10001");
        token = server.state().login(student);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The SDK's API host is the local server, so room entry and the device report reach it.
        GslSDK.INSTANCE.init(app, new GslSDK.Configuration().setApiHost(server.url()));
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));
        // No test waits on this page loading; the connect signal is pushed through the bridge in
        // openRoom instead.
        GslLiveManager.getInstance().configSignalUrl("http://127.0.0.1:1/signal.html");
        // Matches params.roomId; the device report asserted in the first test carries this room
        // id.
        GslGlobalConfigurator.getInstance().getGlobalInfo().roomId = 9001;
        // Both permissions are granted before setup, and the device check later reports
        // check_result 1.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        LiveParams params = new LiveParams();
        params.appId = "gsl_app";
        params.roomId = "9001";
        params.liveId = "9001";
        params.userId = SELF;
        params.userName = "张小明";
        params.role = "student";
        params.token = token;
        params.liveTitle = TITLE;
        params.status = 2;
        // The activity is launched directly with the parameters, not through the router.
        intent = new Intent(app, GslLiveSkinActivity.class).putExtra("LivingParams", params);
        controller = Robolectric.buildActivity(GslLiveSkinActivity.class, intent).setup();
        screen = controller.get();

        // The signal WebView is the first child of webContainer; its bridge is registered under
        // the name "android".
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(R.id.webContainer)).getChildAt(0);
        web = shadowOf(webView);
        page = (GslSignalClient) web.getJavascriptInterface("android");
        // Once the page reports CONNECT_SUCCESS the screen enters the room. The loop then waits up
        // to 100 × 50 ms = 5 s for tv_class_status to hide. Each sleep lets background calls to
        // the server finish, and each idle runs the results they posted.
        page.message("{\"parentType\":9999,\"subType\":\"CONNECT_SUCCESS\"}");
        TextView status = screen.findViewById(R.id.tv_class_status);
        for (int i = 0; i < 100 && status.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void closeRoom() {
        // Runs the lifecycle back down; destroy also releases the screen's WebView, as the last
        // test checks for a second screen.
        controller.pause().stop().destroy();
    }

    /**
     * Builds {"parentType":n,"subType":s,"content":c} with content as an escaped JSON string, not
     * a nested object. It then idles so the handler's UI changes are done before asserting.
     */
    private void signal(int parentType, String subType, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("parentType", parentType);
        msg.addProperty("subType", subType);
        msg.addProperty("content", content);
        page.message(msg.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text contains the given substring. Visibility is
     * ignored, and the search stops at the first match.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The hand button toggles: each click either raises or lowers, depending on its selected
     * state.
     */
    private void clickHandUp() {
        screen.findViewById(R.id.ivHandUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listener the RTC engine reports room events to. */
    private TRTCCloudListener engine() throws Exception {
        // TRTCCloudListener callbacks called on this field reach the screen as if the engine had
        // raised them. If the field is renamed, the lookup throws NoSuchFieldException.
        Field field = TRTCCloud.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (TRTCCloudListener) field.get(TRTCCloudImpl.sharedInstance(screen));
    }

    @Test
    public void entersTheRoomAndShowsTitleAndTeacherVideo() throws Exception {
        assertEquals(View.GONE, screen.findViewById(R.id.tv_class_status).getVisibility());
        assertEquals(TITLE, ((TextView) screen.findViewById(R.id.tvRoomName)).getText().toString());
        // The device check on entering is reported for the room: camera and microphone usable.
        for (int i = 0; i < 100 && server.state().table("device_infos").isEmpty(); i++) {
            Thread.sleep(50);
        }
        JsonObject report = server.state().table("device_infos").get(0);
        assertEquals(9001, report.get("room_id").getAsInt());
        assertEquals(1, report.get("check_result").getAsInt());

        // The teacher opens the camera: the RTC engine reports the anchor's video.
        engine().onUserVideoAvailable("11_T1_9001", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, screen.findViewById(R.id.ll_teacher_mute).getVisibility());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.glv_teacher)).getChildCount());
    }

    @Test
    public void teacherChatMessageShowsAndOwnMessageIsSent() {
        // A parentType 1 TEXT signal whose content names a teacher sender; it must appear in the
        // ll_im chat list.
        signal(1, "TEXT", "{\"userFlag\":\"11_T1_9001\",\"userName\":\"王老师\",\"userRole\":\"teacher\",\"message\":\"同学们好\"}");
        assertTrue(showsText(screen.findViewById(R.id.ll_im), "同学们好"));

        screen.findViewById(R.id.ivInput).performClick();
        // The input box is a PopupWindow, taken as the latest one the shadow application recorded.
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.etSaySomePop)).setText("老师好");
        input.getContentView().findViewById(R.id.vSendMsg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sending goes out as JavaScript evaluated on the signal page; the message is also echoed
        // into the local chat list.
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"subType\":\"TEXT\"") && js.contains("老师好"));
        assertTrue(showsText(screen.findViewById(R.id.ll_im), "老师好"));
    }

    @Test
    public void chatMutedByTheTeacherKeepsTheInputClosed() {
        // CHAT_STATUS with status false mutes chat. The input click must then open no popup and
        // instead show a toast whose custom view holds tvContent.
        signal(3, "CHAT_STATUS", "{\"status\":false}");
        screen.findViewById(R.id.ivInput).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tvContent);
        assertEquals("已被禁言", tip.getText().toString());
    }

    @Test
    public void downlinkLossShowsBadNetworkAndOffersAudioOnly() throws Exception {
        TRTCStatistics stats = new TRTCStatistics();
        // One remote entry is included so the report covers a remote stream as well as the local
        // one.
        stats.remoteArray.add(new TRTCStatistics.TRTCRemoteStatistics());
        // Uplink loss alone (3) rates the network as middling and does not offer the audio-only
        // switch.
        stats.upLoss = 3;
        engine().onStatistics(stats);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络 | 一般", ((TextView) screen.findViewById(R.id.tv_network_quality)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_switch_mode).getVisibility());

        // The same stats object is reused, so upLoss is still 3. Adding downLoss 1 drops the
        // rating to poor and shows ll_switch_mode.
        stats.downLoss = 1;
        engine().onStatistics(stats);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络 | 差", ((TextView) screen.findViewById(R.id.tv_network_quality)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_switch_mode).getVisibility());
        // Accepting the offer hides it, shows ll_audio_mode and selects ivModeSwitch, which is the
        // same state the manual switch test toggles.
        screen.findViewById(R.id.ll_switch_mode).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_switch_mode).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_audio_mode).getVisibility());
        assertTrue(screen.findViewById(R.id.ivModeSwitch).isSelected());
    }

    @Test
    public void lostConnectionShowsTheErrorUntilItRecovers() throws Exception {
        // errorLayout must appear on connection loss and hide again on recovery, each after an
        // idle.
        engine().onConnectionLost();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorLayout).getVisibility());
        engine().onConnectionRecovery();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.errorLayout).getVisibility());
    }

    @Test
    public void modeSwitchTurnsTheTeacherVideoToAudioOnlyAndBack() {
        // Each click on ivModeSwitch flips audio-only mode, so two clicks return to video.
        screen.findViewById(R.id.ivModeSwitch).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_audio_mode).getVisibility());
        screen.findViewById(R.id.ivModeSwitch).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_audio_mode).getVisibility());
    }

    @Test
    public void handRaiseWaitsThenLinksWhenTheTeacherAgrees() {
        // Raising the hand shows the waiting status and sends APPLY_LINK through the page.
        clickHandUp();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvHandStatus).getVisibility());
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"subType\":\"APPLY_LINK\""));

        // Agreement for SELF ends the waiting, disables the hand button while linked, and shows
        // the student's own video.
        signal(9999, "AGREE_APPLY_LINK", "{\"user\":{\"userId\":\"" + SELF + "\"}}");
        assertEquals(View.GONE, screen.findViewById(R.id.tvHandStatus).getVisibility());
        assertFalse(screen.findViewById(R.id.ivHandUp).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.glv_self).getVisibility());

        // Class ends: the link is dropped and the ended state shows.
        signal(4, "LIVE_END", "{\"status\":4}");
        assertTrue(screen.findViewById(R.id.ivHandUp).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.glv_self).getVisibility());
        assertEquals("本次课程已结束", ((TextView) screen.findViewById(R.id.tv_class_status)).getText().toString());
    }

    @Test
    public void refusedOrUnansweredHandRaiseGoesBackToIdle() {
        clickHandUp();
        // After a refusal the status hides and the button is enabled again, but it stays selected.
        signal(9999, "REFUSE_APPLY_LINK", "{\"user\":{\"userId\":\"" + SELF + "\"}}");
        assertEquals(View.GONE, screen.findViewById(R.id.tvHandStatus).getVisibility());
        assertTrue(screen.findViewById(R.id.ivHandUp).isEnabled());

        clickHandUp(); // the button was still selected: this lowers it
        clickHandUp();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvHandStatus).getVisibility());
        // 61 s of looper time outlasts the screen's wait for an answer. The raise is then
        // cancelled with CANCEL_APPLY_LINK and the waiting status hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("\"subType\":\"CANCEL_APPLY_LINK\""));
        assertEquals(View.GONE, screen.findViewById(R.id.tvHandStatus).getVisibility());
    }

    @Test
    public void closingBeforeTheSignalPageConnectsReleasesThePage() {
        // A second screen from the same intent is destroyed before any CONNECT_SUCCESS reaches it;
        // its WebView must still be destroyed. The screen from openRoom stays open until
        // closeRoom.
        ActivityController<GslLiveSkinActivity> second = Robolectric.buildActivity(GslLiveSkinActivity.class, intent).setup();
        WebView webView = (WebView) ((ViewGroup) second.get().findViewById(R.id.webContainer)).getChildAt(0);
        second.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
