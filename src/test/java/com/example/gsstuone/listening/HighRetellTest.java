/*
 * Runs the grade 10 to 12 retell exercise end to end. ListeningEnv.downloadAndOpen downloads row 0
 * of period 2, type 3 and returns the intent for AnswerHighRecordRetallDubaiActivity, which then
 * starts the record sheet. runUntil moves the sheet's clock a second per step: through its answer
 * phase, where three of four blanks get filled, and its recording phase until FinishAnswerActivity
 * starts. The result is read back from /listening/getListeningList as exercise 921 with score 4.
 * The second test hands the sheet a path that does not exist and expects it to close with a toast.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerHighListenReportSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerHighRecordRetallDubaiActivity;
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

/**
 * Grades 10-12: listen and retell. The blanks of the record sheet are filled while the
 * passage plays, the retelling is recorded and uploaded, and /listening/submitRecordRetellAnswer
 * gets the blanks and the recording's address.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that every blank of the record sheet is on it
@Config(application = Application.class, qualifiers = "w360dp-h1400dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class HighRetellTest {

    /**
     * Every source plays for 2000 ms, so each passage or recording ends within a couple of
     * runUntil's one-second steps.
     */
    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void fillsTheBlanksRecordsTheRetellingAndSubmitsForGradesTenToTwelve() throws Exception {
        // Passing null as the condition makes downloadAndOpen wait for the row to read 未练习 before
        // tapping it again.
        AnswerHighRecordRetallDubaiActivity dubai = Robolectric.buildActivity(AnswerHighRecordRetallDubaiActivity.class, ListeningEnv.downloadAndOpen(2, 3, 0, null)).setup().get();
        // runUntil is used rather than await because this screen reaches the sheet only after
        // timed steps that need the looper clock to move by whole seconds.
        ListeningEnv.runUntil("record sheet", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        Intent sheet = shadowOf(dubai).getNextStartedActivity();
        assertEquals(AnswerHighListenReportSubjectActivity.class.getName(), sheet.getComponent().getClassName());

        // The sheet is built from the very intent the previous screen started, so it gets exactly
        // the extras that screen chose.
        AnswerHighListenReportSubjectActivity a = Robolectric.buildActivity(AnswerHighListenReportSubjectActivity.class, sheet).setup().get();
        TextView step = a.findViewById(R.id.answer_sound_left);
        ListeningEnv.runUntil("answer time", () -> "答题中".equals(step.getText().toString()));
        // The blanks are rows of a ListView in the sheet's first fragment, and a ListView has
        // child views only for rows on screen, hence the tall screen qualifier.
        ListView blanks = a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.answer_read_thrid_listview);
        // Four children means every blank, including the one left empty, has a view on screen.
        ListeningEnv.await("blanks", () -> blanks.getChildCount() == 4);
        String[] words = {"library", "hall", "month"};
        // the last blank is left untouched
        for (int k = 0; k < words.length; k++) {
            ((EditText) blanks.getChildAt(k).findViewById(R.id.answer_edit_content)).setText(words[k]);
        }
        // The blanks are filled while the sheet is still in its answer step, before it moves on by
        // itself to recording.
        ListeningEnv.runUntil("recording", () -> "录音中".equals(step.getText().toString()));
        ListeningEnv.runUntil("finish screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinishAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The score is read back from the server's list for the same student, period 2, type 3 and
        // difficulty 1, so it reflects what the finish flow submitted.
        JsonObject first = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=2&question_type=3&difficulty=1")).get(0).getAsJsonObject();
        assertEquals(921, first.get("listening_id").getAsInt());
        // three blanks filled and the uploaded recording; the empty blank does not count
        assertEquals("4", first.get("score").getAsString());
    }

    @Test
    public void aMissingExerciseFileClosesTheScreen() throws Exception {
        // This file is never created, so both extras name a missing path.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnswerHighListenReportSubjectActivity.class)
                .putExtra("jichuJsonFile", gone.getPath()).putExtra("jsonListFile", gone.getPath());
        AnswerHighListenReportSubjectActivity a = Robolectric.buildActivity(AnswerHighListenReportSubjectActivity.class, i).setup().get();
        // The check comes right after setup with no idling, so the sheet must finish during its
        // creation.
        assertTrue(a.isFinishing());
        assertTrue(ListeningEnv.toastShown("题目文件不存在，请返回重新下载"));
    }
}
