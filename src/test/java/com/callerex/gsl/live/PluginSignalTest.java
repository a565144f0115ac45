/*
 * Robolectric tests that drive the vote, gold and sign-in plugins through live signalling: a local
 * server with an MQTT broker, a paho client acting as the teacher on topic room/11, and the SDK's
 * signal manager connected as student s1. setUp initialises the SDK against the local server,
 * fills the global info, subscribes the teacher, then initialises the signal manager and connects
 * its transceiver, waiting on each callback. Each test mounts plugin containers in a bare
 * activity, publishes teacher messages shaped "type|" plus Live1v6Screen.signal(...), and checks
 * the views and the student's answers the teacher receives.
 */
package com.callerex.gsl.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.callerex.gsl.GslSDK;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.bean.PluginParams;
import com.callerex.gsl.gsl_saas.plugin.PluginManager;
import com.callerex.gsl.gsl_saas.plugin.gold.GoldPlugin;
import com.callerex.gsl.gsl_saas.plugin.signin.SignInPlugin;
import com.callerex.gsl.gsl_saas.plugin.vote.VotePlugin;
import com.callerex.gsl.manager.signal.IGslSignalManager;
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
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import server.LocalServer;

/**
 * The live-class plugins as the teacher drives them over the room's signalling (server stand-in
 * and its broker): vote with its gold reward and answer, sign-in with its answer rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginSignalTest {

    private LocalServer server;
    private MqttClient teacher;
    /**
     * Synchronized because the paho callback thread appends while the test thread reads; sent()
     * still locks it, since streaming over a synchronized list needs the caller to hold its lock.
     */
    private final List<String> teacherReceived = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        GslSDK.INSTANCE.init(app, new GslSDK.Configuration().setApiHost(server.url()));
        GslGlobalInfo info = GslGlobalConfigurator.getInstance().getGlobalInfo();
        // sent() recognises the student's messages by the quoted userId "s1", and the teacher
        // publishes and listens on room/11 for this room 11.
        info.roomId = 11;
        info.groupId = "g1";
        info.userId = "s1";
        info.userName = "Stu";

        teacher = new MqttClient(server.mqttUrl(), "teacher", new MemoryPersistence());
        teacher.connect();
        // Subscribed before the student connects, so every student message from here on is
        // recorded.
        teacher.subscribe("room/11", 1, (topic, message) -> teacherReceived.add(new String(message.getPayload(), StandardCharsets.UTF_8)));

        List<String> errors = new ArrayList<>();
        // One-element arrays let the callback lambdas set a flag, since captured locals must be
        // effectively final.
        boolean[] ready = {false};
        IGslSignalManager.Companion.initialize(callback(() -> ready[0] = true, errors));
        // Ends early on any failure, so the assert below reports the collected errors instead of
        // waiting out the timeout.
        waitFor(() -> ready[0] || !errors.isEmpty());
        assertTrue("signal init failed: " + errors, ready[0]);
        IGslSignalTransceiver transceiver = IGslSignalManager.Companion.getTransceiver();
        boolean[] connected = {false};
        // Connect runs only from the initialize success callback; a failure in either step lands
        // in the same errors list.
        transceiver.initialize(callback(() -> transceiver.connect(callback(() -> connected[0] = true, errors)), errors));
        waitFor(() -> connected[0] || !errors.isEmpty());
        assertTrue("connect failed: " + errors, connected[0]);
    }

    @After
    public void tearDown() throws Exception {
        PluginManager.Companion.getInstance().unregisterAllPlugin();
        // leaving the class, as the live screens do
        boolean[] recycled = {false};
        IGslSignalManager.Companion.recycle(callback(() -> recycled[0] = true, new ArrayList<>()));
        // The two-argument waitFor does not assert, so a recycle that takes longer than 5 s does
        // not fail the test.
        waitFor(() -> recycled[0], 5000);
        // Null and connected checks cover a setUp that failed partway.
        if (teacher != null && teacher.isConnected()) teacher.disconnect();
        if (server != null) server.stop();
    }

    @Test
    public void voteShowsOptionsRewardsGoldAndSendsTheAnswer() throws Exception {
        FrameLayout result = container(null), select = container("vote_select_tag"), gold = container("gold_coin_tag");
        PluginManager.Companion.getInstance().registerPlugin(VotePlugin.Companion.getInstance());
        PluginManager.Companion.getInstance().registerPlugin(GoldPlugin.Companion.getInstance());
        // Starting at 5, the asserted count of 15 shows 10 coins added by the vote.
        GoldPlugin.Companion.getInstance().setInitialGoldCoinCount(5);
        VotePlugin.Companion.getInstance().pluginParentViewIdentifier(screen, new PluginParams(1), result, select);
        GoldPlugin.Companion.getInstance().pluginParentViewIdentifier(screen, new PluginParams(1), gold);

        // Two options, with only i2 ("4") marked valid; no third option, so btn_c stays hidden.
        String options = "{\"topicId\":\"q7\",\"topicType\":2,\"options\":[{\"itemId\":\"i1\",\"item\":\"3\",\"isValidity\":false},"
                + "{\"itemId\":\"i2\",\"item\":\"4\",\"isValidity\":true}]}";
        View selectView = select.getChildAt(0);
        // The vote start is published again every 500 ms, up to 20 times, until the select view
        // becomes visible.
        publishUntil("1010101|" + Live1v6Screen.signal("v1", options), () -> selectView.getVisibility() == View.VISIBLE);
        TextView a = selectView.findViewById(R.id.btn_a), b = selectView.findViewById(R.id.btn_b);
        assertEquals("4", b.getText().toString());
        assertEquals(View.GONE, selectView.findViewById(R.id.btn_c).getVisibility());
        // the vote's reward reaches the gold plugin
        assertEquals("15", ((TextView) gold.findViewById(R.id.tv_gold_count)).getText().toString());

        b.performClick();
        selectView.findViewById(R.id.vote_submit).performClick();
        // Exactly one answer of type 1010104 from s1 must arrive.
        waitFor(() -> sent("1010104").size() == 1);
        String answer = sent("1010104").get(0);
        // The answer names the topic q7 and only the chosen item i2.
        assertTrue(answer, answer.contains("q7") && answer.contains("i2") && !answer.contains("i1"));
        assertEquals(View.GONE, selectView.getVisibility());
    }

    @Test
    public void signInAnswersOncePerRound() throws Exception {
        FrameLayout box = container("signIn_tag");
        // Hidden first, so the VISIBLE check below proves the sign-in start opened it.
        box.setVisibility(View.GONE);
        PluginManager.Companion.getInstance().registerPlugin(SignInPlugin.Companion.getInstance());
        SignInPlugin.Companion.getInstance().pluginParentViewIdentifier(screen, new PluginParams(1), box);

        // round 1: the student signs; the teacher's end does not add "not signed"
        publishUntil("1010301|" + Live1v6Screen.signal("a1", "{\"signInId\":\"r1\",\"countDown\":30}"), () -> box.getVisibility() == View.VISIBLE);
        box.findViewById(R.id.sign_iv).performClick();
        waitFor(() -> sent("1010302").size() == 1);
        assertTrue(sent("1010302").get(0), sent("1010302").get(0).contains("\"signInId\":\"r1\"") && sent("1010302").get(0).contains("\"signed\":1"));
        teacher.publish("room/11", ("1010303|" + Live1v6Screen.signal("a2", "{\"signInId\":\"r1\"}")).getBytes(StandardCharsets.UTF_8), 1, false);
        // Gives a second answer 1.5 s to appear without asserting; the count must then still be 1.
        waitFor(() -> sent("1010302").size() > 1, 1500);
        assertEquals(1, sent("1010302").size());

        // round 2: no answer before the teacher ends it, so "not signed" goes out once
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        teacher.publish("room/11", ("1010301|" + Live1v6Screen.signal("a3", "{\"signInId\":\"r2\",\"countDown\":30}")).getBytes(StandardCharsets.UTF_8), 1, false);
        // Waiting for the sign button to show ensures the round's end arrives while it is still
        // unanswered.
        waitFor(() -> box.getVisibility() == View.VISIBLE && box.findViewById(R.id.sign_iv).isShown());
        teacher.publish("room/11", ("1010303|" + Live1v6Screen.signal("a4", "{\"signInId\":\"r2\"}")).getBytes(StandardCharsets.UTF_8), 1, false);
        waitFor(() -> sent("1010302").size() == 2);
        String second = sent("1010302").get(1);
        // The unanswered round goes out once, for r2 with signed 0.
        assertTrue(second, second.contains("r2") && second.contains("\"signed\":0"));
    }

    /** A plugin container shown in a window, as the live screens hold them. */
    private FrameLayout container(String tag) {
        // The first call creates one bare activity; later containers in the same test join it.
        if (screen == null) {
            screen = Robolectric.buildActivity(Activity.class).setup().get();
            screen.setContentView(new LinearLayout(screen));
        }
        FrameLayout f = new FrameLayout(screen);
        f.setTag(tag);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(f);
        return f;
    }

    private List<String> sent(String type) {
        synchronized (teacherReceived) {
            // The "|" after the type keeps a longer type with the same prefix from matching;
            // dropping backslashes turns an escaped \"signInId\":\"r1\" into "signInId":"r1" so
            // the tests' contains checks match.
            return teacherReceived.stream().filter(m -> m.startsWith(type + "|") && m.contains("\"s1\""))
                    .map(m -> m.replace("\\", "")).collect(Collectors.toList());
        }
    }

    private void publishUntil(String payload, Callable<Boolean> done) throws Exception {
        // At most 20 rounds of up to 500 ms each, about 10 s in all.
        for (int i = 0; i < 20 && !done.call(); i++) {
            teacher.publish("room/11", payload.getBytes(StandardCharsets.UTF_8), 1, false);
            waitFor(done, 500);
        }
        assertTrue("not received: " + payload, done.call());
    }

    /**
     * Adapts a success action and an error list to the SDK callback; failures are recorded as
     * text, not thrown.
     */
    private static GslCallback callback(Runnable onSuccess, List<String> errors) {
        return new GslCallback() {
            @Override public void onSuccess() { onSuccess.run(); }
            @Override public void onFailure(GslException e) { errors.add(String.valueOf(e)); }
        };
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Default 10 s wait that fails the test if the condition still does not hold.
        waitFor(condition, 10000);
        assertTrue("timed out", condition.call());
    }

    /**
     * Polls every 20 ms, idling the main looper so work posted by signalling threads runs; a final
     * idle flushes what the last check triggered; no assertion here.
     */
    private static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
