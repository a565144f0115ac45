/*
 * Runs the listen-and-retell exercise. The intro screen starts the record sheet, and the test
 * replays that Intent and waits on the step label for the answer phase. It types into the blanks
 * shown in the sheet fragment's list, waits through recording to the finish screen, and reads the
 * stored score back from the server. A second test checks that the sheet's rows survive recreating
 * the activity. setUp runs before each test with the same login, permission and media stubs as the
 * choice tests.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerListenReportSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerRecordRetallDubaiActivity;
import com.example.gsstuone.activity.soundModule.FinishAnswerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Grades 7-9: listen and retell. The blanks of the record sheet are filled while the
 * passage plays, the retelling is recorded and uploaded, and /listening/submitRecordRetellAnswer
 * gets the blanks and the recording's address.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that every blank of the record sheet is on it
@Config(application = Application.class, qualifiers = "w360dp-h1400dp")
@LooperMode(LooperMode.Mode.PAUSED)
public class RetellTest {

    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Fixed 2000 ms clips keep the waits on each phase bounded.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void fillsTheBlanksRecordsTheRetellingAndSubmits() throws Exception {
        AnswerRecordRetallDubaiActivity dubai = Robolectric.buildActivity(AnswerRecordRetallDubaiActivity.class, ListeningEnv.downloadAndOpen(3, 0)).setup().get();
        ListeningEnv.runUntil("record sheet", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        Intent sheet = shadowOf(dubai).getNextStartedActivity();
        assertEquals(AnswerListenReportSubjectActivity.class.getName(), sheet.getComponent().getClassName());

        AnswerListenReportSubjectActivity a = Robolectric.buildActivity(AnswerListenReportSubjectActivity.class, sheet).setup().get();
        TextView step = a.findViewById(R.id.answer_sound_left);
        // Typing starts only after the label shows the answering phase.
        ListeningEnv.runUntil("answer time", () -> "答题中".equals(step.getText().toString()));
        // The sheet is the activity's first fragment; its list holds one row per blank.
        ListView blanks = a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.answer_read_thrid_listview);
        // A ListView creates child views only for rows it has laid out, so the test waits until
        // all five child views exist before indexing them.
        ListeningEnv.await("blanks", () -> blanks.getChildCount() == 5);
        // getChildAt(k) matches blank k only because the list is at its top with every row laid
        // out.
        String[] words = {"reading", "Friday", "library", "two"};
        // the last blank is left untouched
        for (int k = 0; k < words.length; k++) {
            ((EditText) blanks.getChildAt(k).findViewById(R.id.answer_edit_content)).setText(words[k]);
        }
        // Recording begins on its own after the answer phase; the test taps no record control.
        ListeningEnv.runUntil("recording", () -> "录音中".equals(step.getText().toString()));
        ListeningEnv.runUntil("finish screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinishAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        JsonObject first = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=1&question_type=3&difficulty=1")).get(0).getAsJsonObject();
        assertEquals(821, first.get("listening_id").getAsInt());
        // four blanks filled and the uploaded recording; the empty blank does not count
        assertEquals("5", first.get("score").getAsString());
    }

    @Test
    public void theRecordSheetStaysWhenTheScreenIsRecreated() throws Exception {
        // a student who has not done the exercise, so its row reads "未练习" after the download
        ListeningEnv.login("13800000001", "abc12345", "1002");
        AnswerRecordRetallDubaiActivity dubai = Robolectric.buildActivity(AnswerRecordRetallDubaiActivity.class, ListeningEnv.downloadAndOpen(3, 0)).setup().get();
        ListeningEnv.runUntil("record sheet", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        ActivityController<AnswerListenReportSubjectActivity> c = Robolectric.buildActivity(AnswerListenReportSubjectActivity.class, shadowOf(dubai).getNextStartedActivity()).setup();
        // recreate() rebuilds the activity from saved state, so the fragment and its list are
        // fetched from the new instance.
        c.recreate();
        ListView blanks = c.get().getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.answer_read_thrid_listview);
        // The adapter's count is checked instead of child views, since it does not depend on
        // layout having run.
        assertEquals(5, blanks.getAdapter().getCount());
    }
}
