/*
 * Tests the 1v6 screen's title, class state, chat, recovery after broker drops, muting, kick-off,
 * sign-in card and vote coins. Each test starts from the screen the base class opened in room 11
 * with signalling connected. Teacher actions arrive as type-prefixed signals, republished until a
 * visible change appears. Student actions are checked on the teacher's topic. Timed steps advance
 * the main looper's clock.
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
 * The 1v6 live class as the router opens it: title and class state, chat (also after the broker drops
 * the connection twice), mute, kick-off.
 */
public class Live1v6ScreenTest extends Live1v6Screen {

    @Test
    public void showsTheRoomTitleAndTheClassState() throws Exception {
        // Checked at once, since `setUp` has already waited for the login and the connection.
        assertEquals("一年级数学直播课", ((TextView) screen.findViewById(R.id.tvRoomName)).getText().toString());
        // living: the student strip is shown, no placeholder
        waitFor(() -> screen.findViewById(R.id.fl_video_area).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fl_place_holder).getVisibility());

        // the teacher starts a break
        publishUntil("2010201|" + signal("r1", "{\"status\":3,\"roomId\":11}"),
                () -> screen.findViewById(R.id.fl_place_holder).getVisibility() == View.VISIBLE);
        // After status 3, the placeholder shows the break text and the video area is hidden.
        assertEquals("课间休息中", ((TextView) screen.findViewById(R.id.tv_place_holder_tip)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_video_area).getVisibility());
        // The network quality label shows the same break text.
        assertEquals("课间休息中", ((TextView) screen.findViewById(R.id.tv_network_quality)).getText().toString());
    }

    @Test
    public void chatSendsToTheRoomAndShowsWhatTheTeacherSays() throws Exception {
        screen.findViewById(R.id.ivInput).performClick();
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(input);
        ((EditText) input.getContentView().findViewById(R.id.etSaySomePop)).setText("老师好");
        input.getContentView().findViewById(R.id.vSendMsg).performClick();
        // At least one chat message from s1 must appear on the room topic. Its full text becomes
        // the assert message on failure.
        waitFor(() -> !sent("2020201").isEmpty());
        assertTrue(sent("2020201").get(0), sent("2020201").get(0).contains("老师好"));

        // The teacher's reply must show up somewhere inside the chat container.
        publishUntil("2020201|" + signal("m1", "{\"text\":\"同学们好\"}"), () -> shows(screen.findViewById(R.id.imContainer), "同学们好"));
    }

    @Test
    public void chatComesBackAfterEachOfTwoDropsOfTheBroker() throws Exception {
        IGslSignalTransceiver signalling = IGslSignalManager.Companion.getTransceiver();
        // The id is built from the global userSid and room 11. Under MQTT, a second connect with
        // the same client id makes the broker end the first session.
        String clientId = "stu_" + GslGlobalConfigurator.getInstance().getGlobalInfo().userSid + "_11";
        for (int drop = 0; drop < 2; drop++) {
            // another connection under this client's id takes its session: the broker drops the client
            MqttClient other = new MqttClient(server.mqttUrl(), clientId, new MemoryPersistence());
            other.connect();
            // The drop must be seen before the test waits for the reconnect.
            waitFor(() -> signalling.getState() != GslSignalTransceiverState.CONNECTED);
            // the reconnect waits its interval on the main looper's clock
            waitFor(() -> {
                // Each poll moves the looper clock on 500 ms so the reconnect interval can pass.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return signalling.getState() == GslSignalTransceiverState.CONNECTED;
            });
            try {
                // Disconnects at once, with no quiesce time and a 100 ms timeout.
                other.disconnectForcibly(0, 100);
            } catch (Exception ignored) {
                // already dropped when the client took its session back
            }
        }
        // After two drops and two reconnects, a teacher message must still reach the chat.
        publishUntil("2020201|" + signal("m2", "{\"text\":\"又连上了\"}"), () -> shows(screen.findViewById(R.id.imContainer), "又连上了"));
    }

    @Test
    public void aMutedRoomKeepsTheInputClosed() throws Exception {
        publishUntil("2020101|" + signal("u1", "{\"roomId\":11,\"mute\":1}"),
                () -> shows(screen.findViewById(android.R.id.content), "老师已关闭聊天"));
        // The latest popup is remembered so the test can show that the click opens no new one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        screen.findViewById(R.id.ivInput).performClick();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aLoginElsewhereShowsTheKickedOffDialogThatCloses() throws Exception {
        // Adding 1 makes the signal's userSid differ from the student's own.
        long sid = GslGlobalConfigurator.getInstance().getGlobalInfo().userSid;
        publishUntil("2010403|" + signal("k1", "{\"userId\":\"s1\",\"roomId\":11,\"userSid\":" + (sid + 1) + "}"),
                () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("账号已在其他设备或终端登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSignInCardShowsOnTheTeachersSignalAndSigningHidesIt() throws Exception {
        View box = screen.findViewById(R.id.plugincontainer_sign_in), sign = box.findViewById(R.id.sign_iv);
        assertFalse(sign.isShown());
        // A round with a 30-second countdown must show the sign button.
        publishUntil("1010301|" + signal("a1", "{\"signInId\":\"r1\",\"countDown\":30}"), sign::isShown);
        sign.performClick();
        // Tapping shows the success image at once and sends exactly one reply of type 1010302.
        assertTrue(box.findViewById(R.id.iv_success).isShown());
        waitFor(() -> sent("1010302").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds of looper time later, the whole card is gone.
        assertEquals(View.GONE, box.getVisibility());
        // a round left to run out shows the over image
        publishUntil("1010301|" + signal("a2", "{\"signInId\":\"r2\",\"countDown\":0}"), sign::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(box.findViewById(R.id.iv_over).isShown());
    }

    @Test
    public void eachVoteAddsToTheCoinCount() throws Exception {
        // A one-option vote template. Each vote fills in its own topicId.
        String vote = "{\"topicId\":\"%s\",\"topicType\":2,\"options\":[{\"itemId\":\"i1\",\"item\":\"3\"}]}";
        TextView count = screen.findViewById(R.id.ll_gold_coin).findViewById(R.id.tv_gold_count);
        // Waits until the coin badge is shown with a count other than "0".
        publishUntil("1010101|" + signal("v1", String.format(vote, "q1")), () -> count.isShown() && !"0".equals(count.getText().toString()));
        int first = Integer.parseInt(count.getText().toString());
        // the badge's dark background lies over the badge only: its container is the badge's own size, not the screen
        ViewGroup gold = screen.findViewById(R.id.ll_gold_coin);
        View badge = gold.getChildAt(0);
        // `measure(0, 0)` passes `UNSPECIFIED` specs, which gives the badge its natural size. The
        // container's laid-out size must equal that size.
        badge.measure(0, 0);
        assertEquals(badge.getMeasuredWidth() + "x" + badge.getMeasuredHeight(), gold.getWidth() + "x" + gold.getHeight());
        // The second vote must raise the count above the value read after the first.
        publishUntil("1010101|" + signal("v2", String.format(vote, "q2")), () -> Integer.parseInt(count.getText().toString()) > first);
    }
}
