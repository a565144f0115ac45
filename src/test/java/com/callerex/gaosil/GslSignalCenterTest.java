/*
 * Tests GslSignalCenter without running any real page. The test acts as the page by calling the
 * bridge object registered on the WebView as "android". Every callback is logged as a short
 * string, so each test compares the whole ordered list. Sends are checked through the last
 * JavaScript the WebView evaluated, read after idling the main looper.
 */
package com.callerex.gaosil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.callerex.gaosil.common.GslLiveManager;
import com.callerex.gaosil.signal.GslSignalCenter;
import com.callerex.gaosil.signaling.GslSignalClient;
import com.callerex.gaosil.signaling.IGslSignalCallBack;
import com.callerex.gaosil.signaling.entity.Signal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The web signalling of the 1v1 live screen: GslSignalCenter opens the signal page with the room's
 * parameters, the page's "android" bridge reports connection, users and signals, and sends go to
 * the page's message() function.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GslSignalCenterTest {

    /**
     * Ordered log of callbacks, such as join:11_T1_9:teacher; comparing it whole makes any extra
     * or missing callback fail.
     */
    private final List<String> events = new ArrayList<>();
    private GslSignalCenter center;
    private ShadowWebView page;
    private GslSignalClient bridge;

    @Before
    public void openSignalPage() {
        // The signal URL is set on the shared GslLiveManager before init, and the assertion below
        // shows init builds the page URL from it.
        GslLiveManager.getInstance().configSignalUrl("http://127.0.0.1:1/signal.html");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        center = new GslSignalCenter();
        // The arguments map to appId, token, userFlag, roomId and liveId in the URL, followed by
        // the callback between two nulls.
        center.init(activity, "gsl_app", "tok", "21_S1_9", "9001", "9", null, new IGslSignalCallBack() {
            @Override public void onSignalConnected(boolean connect) { events.add("connected:" + connect); }
            @Override public void onSignalError(int code, String message) { events.add("error:" + code + ":" + message); }
            @Override public void onSignalReceived(Signal entity) { events.add("signal:" + entity.getParentType() + ":" + entity.getSubType()); }
            @Override public void onSignalUserJoin(String userFlag, String groupFlag, String role, String body) { events.add("join:" + userFlag + ":" + role); }
            @Override public void onSignalUserLeave(String userId, String groupFlag, String role, String body) { events.add("leave:" + userId); }
        }, null);
        WebView web = center.getWebview();
        page = shadowOf(web);
        bridge = (GslSignalClient) page.getJavascriptInterface("android");
    }

    @Test
    public void pageConnectsReportsUsersAndSignalsAndReceivesSends() {
        // groupFlag=all and role=student appear in the URL, though no argument supplies them.
        assertEquals("http://127.0.0.1:1/signal.html?appId=gsl_app&token=tok&userFlag=21_S1_9&groupFlag=all"
                + "&roomId=9001&liveId=9&role=student", page.getLastLoadedUrl());

        // Messages with parentType 9999 carry CONNECT_SUCCESS, CONNECT_FAILED and ERROR in these
        // tests; here CONNECT_SUCCESS becomes onSignalConnected(true).
        bridge.message("{\"parentType\":9999,\"subType\":\"CONNECT_SUCCESS\"}");
        // ONLINE carries its content as an escaped JSON string, and the user object inside
        // supplies userFlag and role to the join callback.
        bridge.message("{\"parentType\":4,\"subType\":\"ONLINE\",\"content\":\"{\\\"user\\\":{\\\"userFlag\\\":\\\"11_T1_9\\\",\\\"role\\\":\\\"teacher\\\"}}\"}");
        bridge.message("{\"parentType\":3,\"subType\":\"INVITE_LINK\",\"targetUserFlag\":\"21_S1_9\"}");
        assertEquals(List.of("connected:true", "join:11_T1_9:teacher", "signal:3:INVITE_LINK"), events);

        // ApplyLink is expected to name teacher as the target role, which is the role the ONLINE
        // message gave 11_T1_9.
        center.ApplyLink("11_T1_9", "21_S1_9");
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:message({"));
        assertTrue(js, js.contains("\"subType\":\"APPLY_LINK\"") && js.contains("\"targetUserRole\":\"teacher\""));
        // Sending produces no callback, so the log still holds the three earlier events.
        assertEquals(3, events.size());
    }

    @Test
    public void aTokenWithPlusSlashAndEqualsReachesThePageWhole() throws Exception {
        // init runs again on the same center with null callbacks, only to inspect the URL.
        center.init(Robolectric.buildActivity(Activity.class).setup().get(), "gsl_app", "k+v/w==", "21_S1_9", "9001", "9", null, null, null);
        String url = shadowOf(center.getWebview()).getLastLoadedUrl();
        // The offset 7 is the length of &token=.
        String token = url.substring(url.indexOf("&token=") + 7, url.indexOf("&userFlag="));
        // URLDecoder turns a raw + into a space, so an unencoded token would come back as k v/w==;
        // equality shows the + was percent-encoded.
        assertEquals("k+v/w==", java.net.URLDecoder.decode(token, "UTF-8"));
    }

    @Test
    public void sendBeforeConnectAndPageErrorsReachTheCallback() {
        // Both sends happen before any CONNECT_SUCCESS.
        center.getUserList();
        center.ApplyLink("11_T1_9", "21_S1_9");
        // ERROR carries its content as an object, and its message is expected with code -1001.
        bridge.message("{\"parentType\":9999,\"subType\":\"ERROR\",\"content\":{\"message\":\"boom\"}}");
        bridge.message("{\"parentType\":9999,\"subType\":\"CONNECT_FAILED\"}");
        // Malformed text is expected to add nothing to the log and not to throw.
        bridge.message("not json");
        // The internal user-list request reports nothing; the link request reports -100.
        assertEquals(List.of("error:-100:信令未连接", "error:-1001:boom", "connected:false"), events);
    }
}
