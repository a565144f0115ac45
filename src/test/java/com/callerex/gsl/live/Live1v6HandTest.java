/*
 * Hand-raising tests on the 1v6 screen that the base class has opened in room 11 for student s1.
 * Whether a raise is pending is read from the local server's `live_connect_applies` table through
 * `applying()`, not from the screen. Timed steps advance the main looper's clock with `idleFor`,
 * so the one-minute cancel takes no real minute. The teacher's invite and class-state signals come
 * from the base class's MQTT client and are republished until the screen reacts.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.common.GslCommon;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.live.GSLLiveActivity;
import com.callerex.gsl.gsl_saas.plugin.PluginManager;
import com.callerex.gsl.gslsaascore.GsLiveManager;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.callerex.gsl.manager.room.IGslRoomEventHandler;
import com.callerex.gsl.manager.room.constant.GslRoomState;
import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.manager.room.entity.GslRoomLoginParam;
import com.callerex.gsl.manager.room.entity.GslUser;
import com.callerex.gsl.manager.signal.IGslSignalManager;
import com.callerex.gsl.service.signal.GslSignalTransceiverState;
import com.callerex.gsl.service.signal.IGslSignalTransceiver;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import server.LocalServer;

/**
 * The 1v6 live class as the router opens it: hand raising and going on the mic when the teacher invites.
 */
public class Live1v6HandTest extends Live1v6Screen {

    @Test
    public void handRaiseAppliesAndIsCancelledAfterAMinute() throws Exception {
        View hand = screen.findViewById(R.id.ivHandUp);
        hand.performClick();
        // Waits until the button is enabled again and the server holds an apply row for the room.
        waitFor(() -> hand.isEnabled() && applying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvHandStatus).getVisibility());

        // Advancing the looper clock 61 seconds, just past one minute, must cancel the raise. The
        // server row is then expected to disappear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> !applying());
        assertEquals(View.GONE, screen.findViewById(R.id.tvHandStatus).getVisibility());
    }

    @Test
    public void aHandCancelledAfterAMinuteIsRaisedAgainByTheNextTap() throws Exception {
        View hand = screen.findViewById(R.id.ivHandUp);
        hand.performClick();
        waitFor(() -> hand.isEnabled() && applying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> !applying());

        // After the automatic cancel, the next tap must raise the hand again: a new row appears
        // and the status shows.
        hand.performClick();
        waitFor(() -> hand.isEnabled() && applying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvHandStatus).getVisibility());
    }

    @Test
    public void aHandRaisedDuringABreakIsRefused() throws Exception {
        // Status 3 for room 11 brings up the placeholder, which serves as the sign that the break
        // reached the screen.
        publishUntil("2010201|" + signal("r2", "{\"status\":3,\"roomId\":11}"),
                () -> screen.findViewById(R.id.fl_place_holder).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ivHandUp).performClick();
        // The refusal is text somewhere under the content view, so `shows()` searches the whole
        // tree.
        assertTrue(shows(screen.findViewById(android.R.id.content), "上课时举手老师才能看得见哦！"));
        // Allows one second for any late apply request to reach the server; the assert after it
        // checks that none did.
        waitFor(this::applying, 1000);
        assertFalse(applying());
        assertEquals(View.GONE, screen.findViewById(R.id.tvHandStatus).getVisibility());
    }

    @Test
    public void anInviteFromTheTeacherPublishesTheStudentsCamera() throws Exception {
        ViewGroup tiles = screen.findViewById(R.id.ll_video_stu);
        // The test waits for all six tiles first, so that `ownTile` searches a complete strip.
        waitFor(() -> tiles.getChildCount() == 6);
        // The invite for s1 is republished until a tile whose live view carries the tag "s1"
        // appears.
        publishUntil("2030202|" + signal("i1", "{\"userId\":\"s1\"}"), () -> ownTile(tiles) != null);
        View own = ownTile(tiles);
        // The view three levels above the student's live view must be visible.
        assertEquals(View.VISIBLE, ((View) own.getParent().getParent().getParent()).getVisibility());
        // On the mic, the hand status is hidden and the hand button is disabled.
        assertEquals(View.GONE, screen.findViewById(R.id.flHandUp).findViewById(R.id.tvHandStatus).getVisibility());
        assertFalse(screen.findViewById(R.id.ivHandUp).isEnabled());
        // the server learns that the student's camera and microphone are on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> server.state().where("media_status", "user_id", "s1").size() == 1);
        JsonObject media = server.state().where("media_status", "user_id", "s1").get(0);
        // The single row for s1 must name room 11, with video and audio status each 1.
        assertEquals(11, media.get("room_id").getAsInt());
        assertEquals(1, media.get("video_status").getAsInt());
        assertEquals(1, media.get("audio_status").getAsInt());

        // the end of class takes the student off the mic
        publishUntil("2010201|" + signal("r3", "{\"status\":4,\"roomId\":11}"), () -> ownTile(tiles) == null);
        assertEquals("本次课程已经结束", ((TextView) screen.findViewById(R.id.tv_place_holder_tip)).getText().toString());
        assertTrue(screen.findViewById(R.id.ivHandUp).isEnabled());
    }
}
