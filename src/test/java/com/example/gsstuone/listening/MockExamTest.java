/*
 * Drives a whole mock exam screen by screen under Robolectric, then checks the record the server
 * keeps for it. Each test opens the exam's intro intent through runExam. That helper taps start,
 * then builds each started screen in turn and waits for it to start the next one. It stops at the
 * finish screen or after ten screens. The returned classes are compared with the expected section
 * order. A getListeningList query then shows the exam practised with the expected score. setUp
 * grants recording and gives every media player a two-second length, so each prompt ends on its
 * own.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerAnsweringDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerHighListenReportSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerHighRecordRetallDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerListenReportSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerListenSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerReadAnswerDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerReadAnsweringActivity;
import com.example.gsstuone.activity.soundModule.AnswerReadDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerReadSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerRecordRetallDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerSelectDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerSelectSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerSelectSubjectOneActivity;
import com.example.gsstuone.activity.soundModule.AnswerSoundActivity;
import com.example.gsstuone.activity.soundModule.FinishAnswerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The grades 7-9 mock exam (question_type 500) runs the four sections in turn and submits
 * them together to /listening/submitFirstMockAnswer; the grades 10-12 one runs three and submits
 * to /listening/submitHighMockAnswer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MockExamTest {

    /**
     * Runs before each test; the grade ten test replaces this login with its own, so only the
     * first test uses student S10001.
     */
    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
        // RECORD_AUDIO is granted on the application shadow up front, so the recording steps of
        // every screen find it already held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // MediaInfo(2000, 0) gives every data source a 2000 ms duration and no preparation delay,
        // so each prompt finishes after two seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Starts the exam from its intro screen and runs its screens; returns them in the order they opened. */
    private static List<Class<?>> runExam(Intent intro) throws Exception {
        // The intent handed in must target the intro screen; anything else fails here, before a
        // single screen is built.
        assertEquals(AnswerSoundActivity.class.getName(), intro.getComponent().getClassName());
        AnswerSoundActivity start = Robolectric.buildActivity(AnswerSoundActivity.class, intro).setup().get();
        // The start tap only queues the first section's intent, and getNextStartedActivity takes
        // it off the shadow's queue.
        ListeningEnv.click(start.findViewById(R.id.start_moni_test));
        Intent next = shadowOf(start).getNextStartedActivity();

        // each screen plays, counts down and records by itself, then opens the next one
        List<Class<?>> chain = new ArrayList<>();
        // The ten-screen cap turns a chain that never reaches FinishAnswerActivity into a failed
        // list comparison instead of an endless loop; the finish screen itself is never added to
        // the list.
        while (!FinishAnswerActivity.class.getName().equals(next.getComponent().getClassName()) && chain.size() < 10) {
            // the screens ignore a second "next" within a second or two of real time, as a person takes longer
            Thread.sleep(2100);
            // Each hop must carry question_type 500; a screen that drops the extra yields the
            // default 0 and fails here.
            assertEquals(500, next.getIntExtra("question_type", 0));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            chain.add(screen);
            // setup() creates, starts and resumes the screen; resuming it is what sets its
            // playback and countdown going.
            Activity a = Robolectric.buildActivity(screen, next).setup().get();
            // Peek leaves the intent queued so the next line can take it; taking it here would
            // leave next null.
            ListeningEnv.runUntil("the screen after " + screen.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
            next = shadowOf(a).getNextStartedActivity();
        }
        return chain;
    }

    @Test
    public void runsTheFourSectionsThenSubmitsTheWholeExam() throws Exception {
        // The list query below uses question_type 0 for this same exam.
        List<Class<?>> chain = runExam(ListeningEnv.downloadAndOpen(0, 0));
        // The exact order is the check: a reordered section, a skipped screen or one opened twice
        // all fail the comparison.
        assertEquals(Arrays.asList(AnswerSelectDubaiActivity.class, AnswerSelectSubjectActivity.class,
                AnswerAnsweringDubaiActivity.class, AnswerListenSubjectActivity.class,
                AnswerRecordRetallDubaiActivity.class, AnswerListenReportSubjectActivity.class,
                AnswerReadDubaiActivity.class, AnswerReadSubjectActivity.class), chain);

        // The first entry of period 1, type 0, difficulty 1 must be the exam just submitted.
        JsonObject mock = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=1&question_type=0&difficulty=1")).get(0).getAsJsonObject();
        assertEquals(841, mock.get("listening_id").getAsInt());
        // practice_status 1 shows the submission reached the server.
        assertEquals(1, mock.get("practice_status").getAsInt());
        // five oral answers, the retelling and the reading were recorded and uploaded; nothing was chosen or written
        assertEquals("7", mock.get("score").getAsString());
    }

    @Test
    public void aGradeTenStudentRunsTheThreeSectionsThenSubmitsToTheHighMock() throws Exception {
        // This second login replaces the one from setUp, so the exam and the list query below
        // belong to student S10003 in period 2.
        ListeningEnv.login("13800000002", "abc12345", "1003");
        List<Class<?>> chain = runExam(ListeningEnv.downloadAndOpen(2, 0, 0, null));
        // Six screens are expected for the three sections, in this order.
        assertEquals(Arrays.asList(AnswerSelectDubaiActivity.class, AnswerSelectSubjectOneActivity.class,
                AnswerHighRecordRetallDubaiActivity.class, AnswerHighListenReportSubjectActivity.class,
                AnswerReadAnswerDubaiActivity.class, AnswerReadAnsweringActivity.class), chain);

        JsonObject mock = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10003&period=2&question_type=0&difficulty=1")).get(0).getAsJsonObject();
        // 961 is the grades 10-12 exam's record, queried with period 2.
        assertEquals(961, mock.get("listening_id").getAsInt());
        assertEquals(1, mock.get("practice_status").getAsInt());
        // the retelling, the reading and its two answers were recorded and uploaded; nothing was chosen or written
        assertEquals("4", mock.get("score").getAsString());
    }
}
