/*
 * Checks the read-aloud section on its own. The intro opens only after the download has produced
 * exercise 831's passage file and three sign files. It then hands over to the question screen,
 * which records the reading and opens the finish screen. The server's list then shows the exercise
 * practised with a score of 1.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerReadDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerReadSubjectActivity;
import com.example.gsstuone.activity.soundModule.FinishAnswerActivity;
import com.example.utils.Consts;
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

import java.io.File;

/**
 * Read aloud: the passage is prepared, read into the recorder, the recording uploaded and
 * its address sent to /listening/submitReadArticleAnswer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadAloudTest {

    /**
     * The same preparation as the other recording tests: student S10001, recording granted and
     * two-second players.
     */
    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void readsThePassageIntoTheRecorderUploadsAndSubmits() throws Exception {
        // The condition holds off the screen until 831's reportreadarticle_data exists and the
        // sign folder counts 3 files.
        AnswerReadDubaiActivity dubai = Robolectric.buildActivity(AnswerReadDubaiActivity.class, ListeningEnv.downloadAndOpen(1, 4, 0, () ->
                new File(Consts.PATH_FILE + "/chuzhong/831/reportreadarticle_data").isFile()
                        && ListeningEnv.count(new File(Consts.PATH_FILE + "/chuzhong/reportreadarticleSign")) == 3)).setup().get();
        // The intro text is checked before waiting, so it must be set as soon as the screen is
        // resumed.
        assertEquals("短文朗读：你将有1分钟的时间准备，然后朗读短文。", ((TextView) dubai.findViewById(R.id.tihao_three)).getText().toString());
        // The intro opens the question screen by itself after its prompt and countdown.
        ListeningEnv.runUntil("questions", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        Intent questions = shadowOf(dubai).getNextStartedActivity();
        assertEquals(AnswerReadSubjectActivity.class.getName(), questions.getComponent().getClassName());

        AnswerReadSubjectActivity a = Robolectric.buildActivity(AnswerReadSubjectActivity.class, questions).setup().get();
        TextView step = a.findViewById(R.id.answer_sound_left);
        // The recording step has to be reached before the finish screen counts as passing.
        ListeningEnv.runUntil("recording", () -> "录音中".equals(step.getText().toString()));
        ListeningEnv.runUntil("finish screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinishAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Period 1, type 4, difficulty 1 lists the read-aloud exercises; the first is the one just
        // read.
        JsonObject first = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=1&question_type=4&difficulty=1")).get(0).getAsJsonObject();
        assertEquals(831, first.get("listening_id").getAsInt());
        // practice_status 1 means the submission was stored against this exercise.
        assertEquals(1, first.get("practice_status").getAsInt());
        // the answer counts only because its recording reached the store
        assertEquals("1", first.get("score").getAsString());
    }
}
