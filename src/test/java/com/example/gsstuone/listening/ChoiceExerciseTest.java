/*
 * Drives the listening choice exercise end to end under Robolectric. Each test opens the intro
 * screen from the Intent that ListeningEnv.downloadAndOpen returns, waits for that screen to start
 * the question screen, and builds the question screen from the started Intent. It then taps
 * answers through choose, waits for the finish screen, and reads the server's exercise list back
 * to check the stored score. The step label answer_sound_left is polled throughout to tell which
 * phase is running. setUp runs before every test, so each test starts logged in, with recording
 * allowed and every media source stubbed to the same length.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerSelectDubaiActivity;
import com.example.gsstuone.activity.soundModule.AnswerSelectSubjectActivity;
import com.example.gsstuone.activity.soundModule.AnswerSelectSubjectOneActivity;
import com.example.gsstuone.activity.soundModule.EngLishSoundInfoActivity;
import com.example.gsstuone.activity.soundModule.FinishAnswerActivity;
import com.example.gsstuone.fragment.sound.MySelectAnswerFragment;
import com.example.utils.Consts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * Listening choice. Instructions, reading count-down, the dialogue twice, the answer
 * count-down, per section; then the answers go to /listening/submitChoiceAnswer and the finish
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChoiceExerciseTest {

    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
        // Grants RECORD_AUDIO on the shadow application, so a permission check in the screens
        // passes without a prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source the players open reports a 2000 ms duration and no preparation delay,
        // so each clip's length is fixed and known.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void answersEachSectionInTurnAndSubmitsTheMarkedChoices() throws Exception {
        // setup() drives the activity through create, start and resume; the controller is kept so
        // that dubai.get() can be read again inside the wait's lambda.
        ActivityController<AnswerSelectDubaiActivity> dubai = Robolectric.buildActivity(AnswerSelectDubaiActivity.class, ListeningEnv.downloadAndOpen(1, 0)).setup();
        assertEquals("一、听后选择", ((TextView) dubai.get().findViewById(R.id.tihao_one)).getText().toString());
        // the instructions play, then the questions open by themselves
        ListeningEnv.runUntil("questions", () -> shadowOf(dubai.get()).peekNextStartedActivity() != null);
        // The peek in the wait leaves the Intent queued; getNextStartedActivity then takes that
        // same Intent off the queue.
        Intent questions = shadowOf(dubai.get()).getNextStartedActivity();
        assertEquals(AnswerSelectSubjectActivity.class.getName(), questions.getComponent().getClassName());

        // Robolectric does not launch started activities by itself, so the started Intent is
        // replayed into a new activity here.
        AnswerSelectSubjectActivity a = Robolectric.buildActivity(AnswerSelectSubjectActivity.class, questions).setup().get();
        TextView step = a.findViewById(R.id.answer_sound_left);
        assertEquals("请听第一段对话，回答第1、2题。你有10秒钟阅读时间。",
                ((TextView) a.findViewById(R.id.answer_read_frist_timu_tishi)).getText().toString());
        // Each wait starts only after the previous phase has been seen, so the waits also check
        // that reading, answering and the next section come in that order.
        ListeningEnv.runUntil("reading time", () -> "阅读题目".equals(step.getText().toString()));
        ListeningEnv.runUntil("first section's answer time", () -> "请答题".equals(step.getText().toString()));
        // Arguments are section, question within the section, and option index: here section 0,
        // question 0, option 1.
        choose(a, 0, 0, 1);   // topic 1: B (right)
        choose(a, 0, 1, 0);   // topic 2: A (wrong)
        ListeningEnv.runUntil("second section", () -> "听指令".equals(step.getText().toString()));
        ListeningEnv.runUntil("second section's answer time", () -> "请答题".equals(step.getText().toString()));
        choose(a, 1, 0, 0);   // topic 3: A (right)
        choose(a, 1, 1, 1);   // topic 4: B (right)
        ListeningEnv.runUntil("finish screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinishAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Reads back the exercise list for period 1 to see what the submission stored.
        JsonArray rows = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=1&question_type=1&difficulty=1"));
        JsonObject first = rows.get(0).getAsJsonObject();
        assertEquals(801, first.get("listening_id").getAsInt());
        assertEquals(1, first.get("practice_status").getAsInt());
        // The expected 4.5 equals three right answers at 1.5 each, as the marks above show.
        assertEquals("4.5", first.get("score").getAsString());
    }

    @Test
    public void gradesTenToTwelveAnswerOnTheirOwnScreen() throws Exception {
        // The four-argument form is given null here, where the third test passes a readiness
        // check.
        Intent open = ListeningEnv.downloadAndOpen(2, 1, 0, null);
        AnswerSelectDubaiActivity dubai = Robolectric.buildActivity(AnswerSelectDubaiActivity.class, open).setup().get();
        assertEquals("（共14小题；每小题1.5分，共21分）", ((TextView) dubai.findViewById(R.id.tihao_two)).getText().toString());
        ListeningEnv.runUntil("questions", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        Intent questions = shadowOf(dubai).getNextStartedActivity();
        assertEquals(AnswerSelectSubjectOneActivity.class.getName(), questions.getComponent().getClassName());

        AnswerSelectSubjectOneActivity a = Robolectric.buildActivity(AnswerSelectSubjectOneActivity.class, questions).setup().get();
        TextView step = a.findViewById(R.id.answer_sound_left);
        ListeningEnv.runUntil("first section's answer time", () -> "请答题".equals(step.getText().toString()));
        choose(a, 0, 0, 1);   // right
        choose(a, 0, 1, 2);   // right
        // Waits for the label to leave the answer prompt, not for a particular label, and takes
        // that as the move to the second section.
        ListeningEnv.runUntil("second section", () -> !"请答题".equals(step.getText().toString()));
        ListeningEnv.runUntil("second section's answer time", () -> "请答题".equals(step.getText().toString()));
        choose(a, 1, 0, 1);   // wrong
        // the screen ignores a second "done" within two seconds of real time, as a person takes longer
        Thread.sleep(2100);
        // The 2100 ms sleep above leaves a 100 ms margin over the two-second window.
        ListeningEnv.runUntil("finish screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FinishAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        JsonObject first = ListeningEnv.dataArray(ListeningEnv.post("/listening/getListeningList",
                "student_code=S10001&period=2&question_type=1&difficulty=1")).get(0).getAsJsonObject();
        assertEquals(901, first.get("listening_id").getAsInt());
        // Two right answers at 1.5 each give the expected 3.
        assertEquals("3", first.get("score").getAsString());
    }

    @Test
    public void theQuestionsStayWhenTheScreenIsRecreated() throws Exception {
        // row 0 may be answered already, so the download is awaited by its files
        AnswerSelectDubaiActivity dubai = Robolectric.buildActivity(AnswerSelectDubaiActivity.class, ListeningEnv.downloadAndOpen(1, 1, 0, () ->
                ListeningEnv.count(new File(Consts.PATH_FILE + "/chuzhong/801")) == 3
                        && ListeningEnv.count(new File(Consts.PATH_FILE + "/chuzhong/reportChoiceSign")) == 3)).setup().get();
        ListeningEnv.runUntil("questions", () -> shadowOf(dubai).peekNextStartedActivity() != null);
        // The started Intent is replayed as in the other tests, and the controller is kept so the
        // activity can be recreated.
        ActivityController<AnswerSelectSubjectActivity> c = Robolectric.buildActivity(AnswerSelectSubjectActivity.class, shadowOf(dubai).getNextStartedActivity()).setup();
        // recreate() destroys the activity and builds a new one from its saved state; c.get()
        // afterwards returns the new instance.
        c.recreate();
        // The fragment is taken from the recreated activity's manager, so the count below checks
        // what survived recreation.
        MySelectAnswerFragment page = (MySelectAnswerFragment) c.get().getSupportFragmentManager().getFragments().get(0);
        ExpandableListView list = page.requireView().findViewById(R.id.expandableListView);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }

    /** Taps option {@code option} of the section's {@code topic}-th question (all groups stay expanded). */
    private static void choose(FragmentActivity a, int section, int topic, int option) {
        // Keeps the section-th MySelectAnswerFragment in manager order, with n counting only
        // fragments of that type. If fewer exist, page stays null and requireView fails with a
        // NullPointerException.
        MySelectAnswerFragment page = null;
        int n = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MySelectAnswerFragment && n++ == section) {
                page = (MySelectAnswerFragment) f;
            }
        }
        ExpandableListView list = page.requireView().findViewById(R.id.expandableListView);
        // Flat positions count each group header plus its children: with three options per
        // question, topic 1 starts at 0 + 1 + 3 = 4.
        int flat = 0;
        for (int g = 0; g < topic; g++) {
            flat += 1 + list.getExpandableListAdapter().getChildrenCount(g);
        }
        // A child sits one past its group header: topic 1, option 1 gives 4 + 1 + 1 = 6.
        list.performItemClick(null, flat + 1 + option, 0);
    }
}
