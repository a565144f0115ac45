/*
 * Tests the IGslPlaybackManager companion and its timers against a LocalServer. setUp points API
 * at the server, sets global info for ROOM and seeds one 2.1 playback record. Each asynchronous
 * call goes through await: it wraps the call in a GslCallback and polls until that callback fires,
 * idling the main looper. The test fails if onFailure ran. The manager and its current timer live
 * on the companion across tests, so tearDown recycles both before stopping the server. seeded
 * switches the global roomId to list recordings the server seeds for other rooms.
 */
package com.callerex.gsl.manager.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callerex.gsl.api.API;
import com.callerex.gsl.common.GslCallback;
import com.callerex.gsl.common.GslException;
import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.common.config.GslGlobalInfo;
import com.callerex.gsl.manager.signal.GslSignalMessage;
import com.callerex.gsl.manager.signal.IGslSignalMessageHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import server.LocalServer;

/**
 * The playback manager as the playback screens use it: records of the room from playback/records,
 * the timer picked by the records' version, and a timer replaying a stored signal message to the
 * handler registered for its type once the timeline reaches its time; the 1.1 timer loads a
 * recording's files off the main thread, and the 1.0 timer reads them at the recording's host and port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaybackManagerTest {
    /**
     * Used both for the global info and for the seeded record's roomId, so playback/records
     * returns that record for this room.
     */
    private static final int ROOM = 101;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        // The base URL ends in a slash so relative API paths join onto it.
        API.INSTANCE.reset(server.url() + "/");
        GslGlobalInfo info = new GslGlobalInfo();
        info.appId = 1;
        info.roomId = ROOM;
        info.token = "t";
        info.requestId = "r";
        GslGlobalConfigurator.getInstance().setGlobalInfo(info);
        String url = server.url();
        // One 60000 ms main video plus one message at 2000 ms. Its content is the type 1010101, a
        // bar, then the JSON body the handler below parses.
        server.state().table("playbacks").add(JsonParser.parseString("{id: 5, roomId: " + ROOM
                + ", playbackVersion: '2.1', status: 2, complete: true, createTime: '2026-12-01 09:00:00',"
                + " startTime: 0, endTime: 60000,"
                + " media: [{id: 7, startTime: 0, milliDuration: 60000, mimeType: 'video/mp4', streamType: 'main',"
                + "   relativeStartTime: 0, relativeEndTime: 60000, videoUrl: '" + url + "/static/video/7.mp4'}],"
                + " messages: [{time: 2000, relativeTime: 2000, content: '1010101|{\"body\":\"vote open\"}'}],"
                + " scenes: []}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        // No timer exists when a test never asked for one, hence the null check.
        IGslPlaybackTimer timer = IGslPlaybackManager.Companion.getPlaybackTimer();
        if (timer != null) {
            timer.recycle(null);
        }
        IGslPlaybackManager.Companion.recycle(null);
        server.stop();
    }

    @Test
    public void initializeListsTheRoomsRecordsAndPicksTheTimerByVersion() {
        await(cb -> IGslPlaybackManager.Companion.initialize(cb));
        List<IGslPlayback> list = IGslPlaybackManager.Companion.getPlaybackList();
        assertEquals(1, list.size());
        IGslPlayback playback = list.get(0);
        assertEquals("2.1", playback.getPlaybackVersion());
        assertEquals(GslPlaybackState.READY, playback.getState());
        // The timer class is compared by simple name: version 2.1 must pick GslPlaybackTimerV2_1.
        assertEquals("GslPlaybackTimerV2_1",
                IGslPlaybackManager.Companion.getPlaybackTimer(playback).getClass().getSimpleName());
    }

    @Test
    public void timerReplaysAStoredMessageToItsHandlerAtItsTime() {
        await(cb -> IGslPlaybackManager.Companion.initialize(cb));
        IGslPlayback playback = IGslPlaybackManager.Companion.getPlaybackList().get(0);
        IGslPlaybackTimer timer = IGslPlaybackManager.Companion.getPlaybackTimer(playback);
        // setPlayback loads the recording's data and resolves each media's play URL before calling
        // back.
        await(cb -> timer.setPlayback(playback, cb));
        // the media's play url came from video/getVideoPath
        IGslPlaybackMedia media = playback.getMedias().get(0);
        assertEquals(server.url() + "/static/video/7.mp4", media.getPlayUrl());

        List<String> received = new CopyOnWriteArrayList<>();
        timer.registerSignalMessageHandler(1010101, new IGslSignalMessageHandler<GslSignalMessage<Object>>() {
            @Override
            public GslSignalMessage<Object> parseMessage(String message) {
                GslSignalMessage<Object> m = new GslSignalMessage<>(1010101);
                m.setBody(JsonParser.parseString(message).getAsJsonObject().get("body").getAsString());
                return m;
            }

            @Override
            public void onMessage(GslSignalMessage<Object> message) {
                received.add((String) message.getBody());
            }
        });
        // The timer's timeline follows this media.
        timer.setMainMedia(media);
        // 1000 is before the message's 2000, so nothing is sent.
        timer.correct(1000);
        ShadowLooper.idleMainLooper();
        assertTrue(received.isEmpty());
        // Moving past 2000 delivers the message once, after the main looper runs.
        timer.correct(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals("vote open", received.get(0));
        // passed messages are not sent again; going back to 0 replays the timeline from its start
        timer.correct(3000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        // Correcting to 0 resets the timeline, so moving to 2500 again sends the message a second
        // time.
        timer.correct(0);
        timer.correct(2500);
        ShadowLooper.idleMainLooper();
        assertEquals(2, received.size());
    }

    @Test
    public void version11LoadsItsFilesOffTheMainThread() {
        // the seeded 1.1 recording; its file reads wait for replies that the main thread delivers,
        // so read on the main thread they would wait for good (the watchdog ends such a wait)
        IGslPlayback playback = seeded(9004);
        Thread main = Thread.currentThread();
        ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor();
        // After 10 s the watchdog interrupts the test thread. The sleep in waitFor then throws,
        // and the test fails instead of hanging.
        watchdog.schedule(main::interrupt, 10, TimeUnit.SECONDS);
        try {
            await(cb -> IGslPlaybackManager.Companion.getPlaybackTimer(playback).setPlayback(playback, cb));
        } finally {
            watchdog.shutdownNow();
            // Clears any interrupt left by the watchdog so it cannot reach later code.
            Thread.interrupted();
        }
        // All 4 stored messages of the seeded recording must be loaded.
        assertEquals(4, playback.getMessages().size());
    }

    @Test
    public void version10ReadsItsMessagesFromTheRecordingsHostAndPort() {
        // Room 9006 is the seeded 1.0 recording, read at the host and port the recording names.
        IGslPlayback playback = seeded(9006);
        await(cb -> IGslPlaybackManager.Companion.getPlaybackTimer(playback).setPlayback(playback, cb));
        assertEquals(4, playback.getMessages().size());
    }

    /** The recording seeded for the room, as the manager lists it. */
    private static IGslPlayback seeded(int roomId) {
        // Changes the shared global info in place. The following initialize lists that room's
        // records, and setUp restores ROOM for the next test.
        GslGlobalConfigurator.getInstance().getGlobalInfo().roomId = roomId;
        await(cb -> IGslPlaybackManager.Companion.initialize(cb));
        return IGslPlaybackManager.Companion.getPlaybackList().get(0);
    }

    private interface Call {
        void run(GslCallback callback);
    }

    private static void await(Call call) {
        // One-element arrays let the anonymous callback write results that the polling loop reads.
        final GslException[] error = {null};
        final boolean[] done = {false};
        call.run(new GslCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(GslException e) {
                error[0] = e;
                done[0] = true;
            }
        });
        // Returns as soon as either callback has run, or fails after the timeout.
        waitFor(() -> done[0]);
        // A failure reported through onFailure fails the test here.
        assertNull(error[0]);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Waits up to 15000 ms, longer than the 10 s watchdog, so an interrupt ends a stuck wait
        // first.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt, as sent by the watchdog, ends the wait with a RuntimeException.
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
