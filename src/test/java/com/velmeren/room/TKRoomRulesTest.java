/*
 * Checks by example how TKRoomManagerImpl and StringUtils rewrite hosts and cap frame rates, and
 * that the Tencent IM signaling connection keeps delivering after a send is refused. The last test
 * listens through a dynamic proxy for RoomListener that records each notification's id, logs the
 * IM out to force a refusal, waits for that refusal in the log, reconnects and sends again. It
 * passes when the second message comes back as a room notification within three seconds.
 */
package com.velmeren.room;

import static org.junit.Assert.assertEquals;

import com.tencent.imsdk.v2.V2TIMManager;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnectionSocketTencentImp;
import com.velmeren.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Host rules the room join and its retries rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TKRoomRulesTest {

    @Test
    public void digitsAreDroppedFromTheFirstLabelOfADomainOnly() {
        TKRoomManagerImpl impl = TKRoomManagerImpl.getInstance();
        // Only the first label loses its digits: room12 becomes room while ex4mple keeps its 4,
        // and a dotted IP is left whole.
        assertEquals("room.example.com", impl.hostRemoveNumber("room12.example.com"));
        assertEquals("room.ex4mple.com", impl.hostRemoveNumber("ro3om.ex4mple.com"));
        assertEquals("127.0.0.1", impl.hostRemoveNumber("127.0.0.1"));
    }

    @Test
    public void retriesSwapBetweenMainAndBackupHost() {
        // demo and demo-bak swap with each other, while room maps to global instead; these are the
        // only cases checked.
        assertEquals("demo-bak.x.com", StringUtils.getBakHost("demo.x.com"));
        assertEquals("demo.x.com", StringUtils.getBakHost("demo-bak.x.com"));
        assertEquals("global.x.com", StringUtils.getBakHost("room.x.com"));
    }

    @Test
    public void frameRateFollowsResolution() {
        TKRoomManagerImpl impl = TKRoomManagerImpl.getInstance();
        // One example per tier, from 240x180 giving 10 up to 1280x720 giving 30; sizes between
        // these are not checked.
        assertEquals(10, impl.getMaxFpsByResolution(240, 180));
        assertEquals(15, impl.getMaxFpsByResolution(480, 360));
        assertEquals(20, impl.getMaxFpsByResolution(640, 480));
        assertEquals(30, impl.getMaxFpsByResolution(1280, 720));
    }

    @Test
    public void aRefusedImSendDoesNotHoldBackLaterMessages() throws Exception {
        BlockingQueue<String> echoed = new LinkedBlockingQueue<>();
        // Every RoomListener method returns null; only onRoomNotification records anything, taking
        // the id from the JSON that is the first element of the array in args[1].
        RoomListener listener = (RoomListener) Proxy.newProxyInstance(RoomListener.class.getClassLoader(),
                new Class<?>[]{RoomListener.class}, (proxy, method, args) -> {
                    if ("onRoomNotification".equals(method.getName())) {
                        echoed.add(((JSONObject) ((Object[]) args[1])[0]).optString("id"));
                    }
                    return null;
                });
        SignalConnectionSocketTencentImp im = new SignalConnectionSocketTencentImp();
        // As on a rejoin of an IM room: the connection already uses the IM, so init logs in and joins.
        im.setIsUseTencentIM(true);
        im.initConnection(RuntimeEnvironment.getApplication(), new SignalConnectionSocketTencentImp.Params(
                "t1", "g100", "1400000001", "sig", "R100", "t1", 0, 0), listener);
        try {
            // The IM session ends, so the next send is refused with 10007; wait for that refusal.
            V2TIMManager.getInstance().logout(null);
            // Sent on a logged-out session, so this message is expected to be refused, not echoed.
            im.sendMessageToConnection("pubMsg", null, pubMsg("first"));
            // The refusal arrives asynchronously and shows only in the log, so this polls for up
            // to three seconds and then goes on even without it.
            long deadline = System.currentTimeMillis() + 3000;
            while (ShadowLog.getLogsForTag("SignalConnectionSocketTencentImp").stream()
                    .noneMatch(l -> l.msg.contains("onError = 10007")) && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            // Logs in and rejoins, after which sends should go through again.
            im.connect();
            im.sendMessageToConnection("pubMsg", null, pubMsg("second"));
            // poll returns the first id echoed, so getting second also shows first never came back
            // ahead of it.
            assertEquals("second", echoed.poll(3, TimeUnit.SECONDS));
        } finally {
            // Closes the connection even when an assertion fails.
            im.disconnect();
        }
    }

    /**
     * The id is what the listener records, and a fresh uuid keeps the two messages distinct.
     */
    private static JSONObject pubMsg(String id) throws Exception {
        return new JSONObject().put("name", "Note").put("id", id).put("toID", "__all")
                .put("data", new JSONObject()).put("version", 1).put("uuid", UUID.randomUUID().toString());
    }
}
