/*
 * Checks the oral-answer section on its own. The first test builds the section's intro screen and
 * waits for it to open the question screen. That screen plays, records and finally opens the
 * finish screen, and the server's record then shows the exercise practised with a score of 5. The
 * second test writes a minimal exercise file to a temp directory and makes the media players fail.
 * This shows the intro still moves on when its prompt cannot play.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerAnsweringDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerListenSubjectActivity;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Oral answers. Each of the five questions is heard twice and answered into the recorder;
 * the recordings are uploaded (OSS, pointed at the server stand-in) and
 * /listening/submitAnsweringAnswer gets their addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OralAnswersTest {

    /**
     * Each test starts with student S10001 logged in and recording granted; the two-second media
     * length lets every prompt end without a tap.
     */
    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void recordsFiveAnswersUploadsThemAndSubmits() throws Exception {
        // The intro is built straight from the intent downloadAndOpen returns, not reached through
        // the list screens.
        AnswerAnsweringDubaiActivity dubai = Robolectric.buildActivity(AnswerAnsweringDubaiActivity.class, ListeningEnv.downloadAndOpen(2, 0)).setup().get();
        assertEquals("二、听后回答", ((TextView) dubai.findViewById(R.id.tihao_one)).getText().toString());
        // The intro opens the questions by itself once its prompt has played, so the test only
        // waits and taps nothing.
        ListeningEnv.runUntil("questions", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        Intent questions = shadowOf(dubai).getNextStartedActivity();
        assertEquals(AnswerListenSubjectActivity.class.getName(), questions.getComponent().getClassName());

        AnswerListenSubjectActivity a = Robolectric.buildActivity(AnswerListenSubjectActivity.class, questions).setup().get();
        TextView step = a.findViewById(R.id.answer_sound_left);
        // Waiting for the step label to show the recording text proves the screen got past
        // listening and reading time into its first recording.
        ListeningEnv.runUntil("first recording", () -> "录音中".equals(step.getText().toString()));
        // The hint is checked while the first recording runs, so it must still name question 1 and
        // its five seconds of reading time.
        assertEquals("请听第1题，你有5秒钟阅读时间。", ((TextView) a.findViewById(R.id.answer_read_frist_timu_tishi)).getText().toString());
        // All five questions then run unattended; the finish screen opening is the only signal
        // that they were submitted.
        ListeningEnv.runUntil("finish screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinishAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        JsonObject first = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=1&question_type=2&difficulty=1")).get(0).getAsJsonObject();
        // 811 is the first period 1, type 2 exercise, the one just answered.
        assertEquals(811, first.get("listening_id").getAsInt());
        assertEquals(1, first.get("practice_status").getAsInt());
        // every answer counts, so every recording reached the store
        assertEquals("5", first.get("score").getAsString());
    }

    @Test
    public void anUnplayablePromptStillOpensTheQuestions() throws Exception {
        // A fresh temp directory keeps this test's file apart from any downloaded exercise.
        File dir = Files.createTempDirectory("listening").toFile();
        File json = new File(dir, "answering_data");
        // The JSON carries code 0 and a data object holding only monologue and audio_url, nothing
        // more.
        Files.write(json.toPath(), "{\"code\":0,\"data\":{\"monologue\":\"m\",\"audio_url\":\"u\"}}".getBytes(StandardCharsets.UTF_8));
        // the prompt's audio can't be played: its player is refused, as a device refuses a player without a source
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        // With EMULATE, player calls made in the wrong state report an error through the player,
        // as on a device, rather than being ignored or failing the test.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Both JSON extras point at the one file, and the audio folder extra points at the
        // directory, which holds no audio.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnswerAnsweringDubaiActivity.class)
                .putExtra("jichuJsonFile", json.getPath()).putExtra("jsonListFile", json.getPath()).putExtra("jichuMp3Files", dir.getPath());
        AnswerAnsweringDubaiActivity dubai = Robolectric.buildActivity(AnswerAnsweringDubaiActivity.class, i).setup().get();
        ListeningEnv.runUntil("questions", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        // Reaching this assertion means the failed prompt did not leave the intro stuck.
        assertEquals(AnswerListenSubjectActivity.class.getName(), shadowOf(dubai).getNextStartedActivity().getComponent().getClassName());
    }
}
