/*
 * Drives the router-opened 1v1 live activity under Robolectric against a local server that is
 * started once for the class, and every test shares its one student login token. Each test calls
 * open, which configures the SDK managers, builds the activity from LiveParams and takes the
 * JavascriptInterface that the signal WebView registers as "android". It then feeds that interface
 * a CONNECT_SUCCESS message so the screen enters the room. Later teacher signals go through
 * signal, which wraps parentType, subType and content into JSON and idles the main looper so UI
 * updates land before the assertions. chatTexts lays out the chat list and gathers its TextView
 * texts, and close tears the controller down after each test.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.live.GslLiveImp;
import com.callerex.gaosil.signaling.GslSignalClient;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.gslsaascore.R;
import com.callerex.gsl.gslsaascore.live.GSLLive1V1Activity;
import com.callerex.gsl.gslsaascore.router.LiveParams;
import com.example.gsstuone.App;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/**
 * The older 1v1 live screen as the router opens it: it enters the room through GslLiveImp against
 * the server stand-in once the signal page connects, shows the lesson, and follows the teacher's
 * signals (chat text, audio ban, live end).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GslLive1V1ScreenTest {

    /**
     * Passed as the student's userId. Tests expect it back from GslLiveImp.getSelf and in the
     * JavaScript a sent chat produces. It is also the userFlag whose chat echo is skipped and the
     * userId whose audio ban applies.
     */
    private static final String SELF = "21_S10001_9001";
    /**
     * Used as the userFlag of incoming teacher chat, so those messages count as someone else's.
     */
    private static final String TEACHER = "11_T1_9001";

    /**
     * Static, so startServer runs once before any test and one server and one token serve the
     * whole class.
     */
    private static LocalServer server;
    private static String token;

    private ActivityController<GSLLive1V1Activity> controller;
    private GSLLive1V1Activity screen;
    private GslSignalClient page;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.startForApp(0);
        // Logs in the seeded student S10001; the token goes into LiveParams.token in open.
        JsonObject student = server.state().find("students", "student_code", "S10001");
        token = server.state().login(student);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        // The null check covers tests that never call open, since the parameter-less screen tests
        // build their own controllers. It also covers closingTheScreenReleasesTheSignalPage, which
        // destroys its controller itself and then nulls it so it is not destroyed twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The params the router hands on for an older 1v1 room (room/entry token, live/get name and status). */
    private void open(int status) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The managers are configured before the activity is built, because Robolectric's setup()
        // runs the activity through create, start and resume.
        GsLiveManager.getInstance().init(app, "gsl_app");
        GsLiveManager.getInstance().initConfig(App.host("https://live-web.example/uapi"));
        // Messages never reach the screen through this page URL; they go in through the
        // JavascriptInterface taken below.
        GslLiveManager.getInstance().configSignalUrl("http://127.0.0.1:1/signal.html");
        LiveParams params = new LiveParams();
        params.appId = "gsl_app";
        params.roomId = "9001";
        params.liveId = "9001";
        params.userId = SELF;
        params.role = "student";
        params.userName = "张小明";
        params.token = token;
        params.liveTitle = "数学 函数与方程";
        // Every test passes 2; the first test treats that status as a class that is on.
        params.status = status;
        controller = Robolectric.buildActivity(GSLLive1V1Activity.class, GSLLive1V1Activity.Companion.intent(app, params)).setup();
        screen = controller.get();
        // The signal WebView is expected to be the first child of container_web.
        WebView web = (WebView) ((FrameLayout) screen.findViewById(R.id.container_web)).getChildAt(0);
        // Robolectric's WebView shadow keeps the objects added with addJavascriptInterface.
        // Calling message on the one named "android" is what the page itself would do.
        page = (GslSignalClient) shadowOf(web).getJavascriptInterface("android");
        // This connected message is what starts room entry; without it the screen never enters.
        page.message("{\"parentType\":9999,\"subType\":\"CONNECT_SUCCESS\"}");
        // Polls up to 100 times at 50 ms, about 5 s in all, until ll_student_mute is GONE, which
        // the first test reads as entered with camera and microphone published. The sleep gives
        // background work time and idle runs what it posted to the main looper. A timeout does not
        // fail here; the test's own assertions catch it.
        for (int i = 0; i < 100 && screen.findViewById(R.id.ll_student_mute).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Content is added as a JSON string property, so callers pass the body already serialized as
     * text.
     */
    private void signal(int parentType, String subType, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("parentType", parentType);
        msg.addProperty("subType", subType);
        msg.addProperty("content", content);
        page.message(msg.toString());
        // Idling right after delivery lets each test assert without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> chatTexts() {
        // The chat list is measured and laid out at an exact 600x800 so its item views exist in
        // the hierarchy before they are walked.
        View chat = screen.findViewById(R.id.recycler_chat);
        chat.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 600, 800);
        List<String> texts = new ArrayList<>();
        collect(chat, texts);
        return texts;
    }

    /**
     * Pre-order walk that adds each TextView's text, EditText and Button included, in child order,
     * so the result reads top to bottom as the list lays out.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private boolean studentAudioIconShown() {
        // Index 2 of getCompoundDrawables is the right-hand drawable; non-null counts as the audio
        // icon being shown.
        return ((TextView) screen.findViewById(R.id.tv_student_info)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void entersTheLiveRoomThroughGslLiveAndShowsTheLesson() throws Exception {
        open(2);
        assertEquals("数学 函数与方程", ((TextView) screen.findViewById(R.id.tvRoomName)).getText().toString());
        assertEquals("房间号 | 9001", ((TextView) screen.findViewById(R.id.tv_room_info)).getText().toString());
        assertEquals("张小明", ((TextView) screen.findViewById(R.id.tv_student_info)).getText().toString());
        // entered: the class is on, so the own camera and microphone are published
        assertEquals(View.GONE, screen.findViewById(R.id.ll_student_mute).getVisibility());
        // GslLiveImp.getInstance with the screen yields the live object the screen entered with.
        // It must report SELF and unmuted audio.
        GslLiveImp live = GslLiveImp.getInstance(screen);
        assertEquals(SELF, live.getSelf());
        assertFalse(live.isLocalAudioMute());
        assertTrue(studentAudioIconShown());
    }

    @Test
    public void chatTextFromOthersShowsAndOwnEchoIsSkipped() throws Exception {
        open(2);
        // Before any message the list shows a placeholder text.
        assertTrue(chatTexts().contains("还没有发言"));
        // Three TEXT messages: one from the teacher, one echo of the user's own message, and one
        // with no userRole. The exact two-item result shows that only the teacher's message
        // survives as a label line plus its text, and that the placeholder is gone.
        signal(1, "TEXT", "{\"userName\":\"王老师\",\"userFlag\":\"" + TEACHER + "\",\"userRole\":\"teacher\",\"message\":\"请打开课本\"}");
        signal(1, "TEXT", "{\"userName\":\"张小明\",\"userFlag\":\"" + SELF + "\",\"userRole\":\"student\",\"message\":\"我自己\"}");
        signal(1, "TEXT", "{\"userName\":\"李华\",\"userFlag\":\"21_S2_9001\",\"message\":\"缺少角色\"}");
        List<String> texts = chatTexts();
        assertEquals(List.of("[老师] 王老师", "请打开课本"), texts);
    }

    /**
     * Clicks ivInput and returns the most recently shown popup. If the click opens none, this is
     * the same popup as before, possibly null, which is how the mute test detects a blocked
     * button.
     */
    private PopupWindow clickChatButton() {
        screen.findViewById(R.id.ivInput).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void sentChatShowsAsOwnAndGoesToTheSignalPage() throws Exception {
        open(2);
        PopupWindow input = clickChatButton();
        assertNotNull(input);
        ((EditText) input.getContentView().findViewById(R.id.etSaySomePop)).setText("老师好");
        input.getContentView().findViewById(R.id.vSendMsg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sending closes the popup, shows the message under the own-label line and evaluates
        // JavaScript on the signal WebView. That JavaScript must carry a TEXT subType, the text
        // and SELF.
        assertFalse(input.isShowing());
        assertEquals(List.of("[我] 张小明", "老师好"), chatTexts());
        WebView web = (WebView) ((FrameLayout) screen.findViewById(R.id.container_web)).getChildAt(0);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"subType\":\"TEXT\"") && js.contains("老师好") && js.contains(SELF));
    }

    @Test
    public void classChatMuteStopsTheChatButtonUntilLifted() throws Exception {
        open(2);
        // parent 9999 MUTE_CHAT_STATUS carries "muted"; parent 3 CHAT_STATUS carries "chat allowed"
        signal(9999, "MUTE_CHAT_STATUS", "{\"status\":true}");
        // Taken before the click so the comparison shows no new popup was opened.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(before, clickChatButton());
        // The toast uses a custom view, so its text is read from tvContent.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvContent);
        assertEquals("已被禁言", toast.getText().toString());

        signal(3, "CHAT_STATUS", "{\"status\":true}");
        PopupWindow input = clickChatButton();
        assertNotNull(input);
        // A new, distinct popup showing proves that CHAT_STATUS true unblocked the button.
        assertTrue(input != before && input.isShowing());

        signal(3, "CHAT_STATUS", "{\"status\":false}");
        // The open popup is dismissed so that any new popup would differ from it; the latest still
        // being input shows the button is blocked again.
        input.dismiss();
        assertEquals(input, clickChatButton());
    }

    @Test
    public void banAudioMutesOnlyTheNamedStudentAndCanBeLifted() throws Exception {
        open(2);
        GslLiveImp live = GslLiveImp.getInstance(screen);
        // A ban naming another student leaves the local audio and the icon unchanged.
        signal(3, "BAN_AUDIO", "{\"status\":true,\"user\":{\"userId\":\"21_S2_9001\"}}");
        assertFalse(live.isLocalAudioMute());
        assertTrue(studentAudioIconShown());

        // The same ban naming SELF mutes local audio and removes the icon; status false for SELF
        // restores both.
        signal(3, "BAN_AUDIO", "{\"status\":true,\"user\":{\"userId\":\"" + SELF + "\"}}");
        assertTrue(live.isLocalAudioMute());
        assertFalse(studentAudioIconShown());

        signal(3, "BAN_AUDIO", "{\"status\":false,\"user\":{\"userId\":\"" + SELF + "\"}}");
        assertFalse(live.isLocalAudioMute());
        assertTrue(studentAudioIconShown());
    }

    @Test
    public void liveEndShowsTheEndedStateForGood() throws Exception {
        open(2);
        // findViewById returns null here, so the state mask joins the hierarchy only when a state
        // change needs it.
        assertNull(screen.findViewById(R.id.layout_live_state_mask));
        // LIVE_END with status 4 shows the mask with the ended text and makes ll_student_mute
        // visible again.
        signal(4, "LIVE_END", "{\"status\":4}");
        View mask = screen.findViewById(R.id.layout_live_state_mask);
        assertNotNull(mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals("本次课程已结束", ((TextView) screen.findViewById(R.id.tv_live_state_info)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_student_mute).getVisibility());

        // an ended class does not start again
        signal(4, "LIVE_START", "{\"status\":2}");
        // The later LIVE_START with status 2 leaves both views as they were.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_student_mute).getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
    }

    @Test
    public void classEndedDuringTheBreakShowsTheEndedState() throws Exception {
        open(2);
        signal(4, "LIVE_SUSPEND", "{\"status\":3}");
        signal(4, "LIVE_END", "{\"status\":4}");
        // Advances the main looper clock by 4 s so any delayed work queued by the suspend or the
        // end has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_live_state_mask).getVisibility());
        assertEquals("本次课程已结束", ((TextView) screen.findViewById(R.id.tv_live_state_info)).getText().toString());
    }

    @Test
    public void loggedInElsewhereAsksThenClosesTheScreen() throws Exception {
        open(2);
        // CROWDOUT only raises a dialog; the screen keeps running until its positive button is
        // clicked.
        signal(4, "CROWDOUT", "{}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(screen.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenWithoutParamsCloses() {
        // Built without the params intent, the activity finishes during setup and shows the
        // missing-params toast.
        GSLLive1V1Activity bare = Robolectric.buildActivity(GSLLive1V1Activity.class).setup().get();
        assertTrue(bare.isFinishing());
        assertEquals("页面启动参数为null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenWithoutParamsIsDestroyedAfterClosing() {
        // Only create runs; finishing is already set by then, and destroy still completes
        // afterwards.
        ActivityController<GSLLive1V1Activity> bare = Robolectric.buildActivity(GSLLive1V1Activity.class).create();
        assertTrue(bare.get().isFinishing());
        bare.destroy();
        assertTrue(bare.get().isDestroyed());
    }

    @Test
    public void closingTheScreenReleasesTheSignalPage() throws Exception {
        open(2);
        // The WebView is taken before teardown. controller is nulled after destroy so close does
        // not destroy it a second time.
        WebView web = (WebView) ((FrameLayout) screen.findViewById(R.id.container_web)).getChildAt(0);
        controller.pause().stop().destroy();
        controller = null;
        // The WebView shadow records destroy(); it must have been called while the activity was
        // being destroyed.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
