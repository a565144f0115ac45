/*
 * Checks the grades 10-12 read-and-answer section. The download must finish first, producing
 * exercise 951's data file and nine sign files. The intro then opens the question screen, which
 * records the reading and the answers and opens the finish screen unattended. The period 2, type 5
 * list then shows the exercise practised with a score of 3.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerReadAnswerDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerReadAnsweringActivity;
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
 * Read and answer, grades 10-12: the passage is shown, each question answered into the
 * recorder, the recordings uploaded and their addresses sent to /listening/submitReadAnsweringAnswer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadAnswerTest {

    /**
     * Same preparation as the other recording tests: student S10001, recording granted, every
     * player two seconds long.
     */
    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void answersEachQuestionIntoTheRecorderUploadsAndSubmits() throws Exception {
        // The screen is built only once gaozhong/951/reportreadanswering_data exists and the sign
        // folder counts 9 files.
        AnswerReadAnswerDubaiActivity dubai = Robolectric.buildActivity(AnswerReadAnswerDubaiActivity.class, ListeningEnv.downloadAndOpen(2, 5, 0, () ->
                new File(Consts.PATH_FILE + "/gaozhong/951/reportreadanswering_data").isFile()
                        && ListeningEnv.count(new File(Consts.PATH_FILE + "/gaozhong/reportreadansweringSign")) == 9)).setup().get();
        // The intro text is read before waiting, so it must be set on resume.
        assertEquals("朗读与回答：先朗读短文，再根据短文内容回答问题。", ((TextView) dubai.findViewById(R.id.tihao_three)).getText().toString());
        // The intro hands over to the questions on its own, with no tap.
        ListeningEnv.runUntil("questions", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        Intent questions = shadowOf(dubai).getNextStartedActivity();
        assertEquals(AnswerReadAnsweringActivity.class.getName(), questions.getComponent().getClassName());

        AnswerReadAnsweringActivity a = Robolectric.buildActivity(AnswerReadAnsweringActivity.class, questions).setup().get();
        // The question screen runs through the reading and both answers alone; no recording label
        // is checked here.
        ListeningEnv.runUntil("finish screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinishAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Period 2 and type 5 select this section's list; the first entry is exercise 951.
        JsonObject first = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=2&question_type=5&difficulty=1")).get(0).getAsJsonObject();
        assertEquals(951, first.get("listening_id").getAsInt());
        assertEquals(1, first.get("practice_status").getAsInt());
        // the reading and both answers count only because their recordings reached the store
        assertEquals("3", first.get("score").getAsString());
    }
}
