/*
 * Covers two screens of a practised exercise. The first test posts a third answer to exercise 802
 * directly. It then opens HistoryActivity for result 5001 and checks three rows newest first,
 * scored 1.5, 4.5 and 3, with the crown only on 4.5. The second test opens
 * SoundLookEditWebActivity for result 5002 and checks that the loaded URL gains the student's name
 * and that the title button opens the history for the same id. It also checks that reAnswerAction
 * on the page's APP bridge starts AnswerSelectDubaiActivity with the item file from the extras.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.SoundLookEditWebActivity;
import com.example.gsstuone.activity.soundModule.AnswerSelectDubaiActivity;
import com.example.gsstuone.activity.soundModule.HistoryActivity;
import com.example.gsstuone.data.Api;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The report page of a practised exercise (with its history and redo buttons), and the
 * history: every result of the student on the same exercise, newest first
 * (/listening/getHistoricalAchievement), including one just submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryTest {

    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1001");
    }

    @Test
    public void historyListsTheResultsOfTheSameExerciseNewestFirst() throws Exception {
        // a third attempt at exercise 802: topic 8021 right, 8022 wrong
        JsonObject d = ListeningEnv.data(ListeningEnv.postJson("/listening/submitChoiceAnswer",
                "{\"listening_id\":802,\"student_code\":\"S10001\",\"choice_answer_list\":["
                        + "{\"choice_id\":8021,\"answer\":\"B\",\"idx\":1},{\"choice_id\":8022,\"answer\":\"A\",\"idx\":2}]}"));
        // The reply's score is compared as a string, so the server must give 1.5 in exactly that
        // form.
        assertEquals("1.5", d.get("score").getAsString());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra("listening_stu_id", "5001").putExtra("period", 1).putExtra("question_type", 1);
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // Three rows: the two results already held for this exercise plus the one just submitted.
        ListeningEnv.await("history rows", () -> list.getChildCount() == 3);
        // Row 0 is the newest, the attempt posted above, and each score text carries the 分 suffix.
        assertEquals("1.5分", score(list, 0));
        assertEquals("4.5分", score(list, 1));
        assertEquals("3分", score(list, 2));
        // the crown marks the best attempt only
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.icon_huangguan).getVisibility());
        // 4.5 is the highest of 1.5, 4.5 and 3, so only row 1 shows the crown.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.icon_huangguan).getVisibility());
        assertEquals("历史成绩", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
    }

    @Test
    public void reportPageOpensTheHistoryAndRedoesTheExercise() throws Exception {
        // The file extras are only checked for being handed on unchanged, while the URL is built
        // from Api.SOUND_LOOK_EDIT with a token and the result id.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SoundLookEditWebActivity.class)
                .putExtra("listening_stu_id", "5002").putExtra("title", "听后选择 基础练习二")
                .putExtra("question_type", 1).putExtra("period", 1)
                .putExtra("url", Api.SOUND_LOOK_EDIT + "&token=t&id=5002")
                .putExtra("jichuJsonFile", "/x/reportChoice").putExtra("jsonListFile", "/x/802/choice_data");
        SoundLookEditWebActivity a = Robolectric.buildActivity(SoundLookEditWebActivity.class, i).setup().get();
        WebView web = a.findViewById(R.id.mWebView);
        // The activity appends the logged-in student's name to the URL it was given before loading
        // it.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&id=5002&student_name=张小明"));

        TextView history = a.findViewById(R.id.title_delete);
        assertEquals("历史成绩", history.getText().toString());
        ListeningEnv.click(history);
        // The history intent must carry the same listening_stu_id the report page was opened with.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra("listening_stu_id"));

        // the page's "redo" button calls the app through its JavaScript bridge
        Object bridge = shadowOf(web).getJavascriptInterface("APP");
        // The method is called by reflection on the object registered as APP, as the page's script
        // would call it, and the idle that follows runs anything it posted to the main thread
        // before the started intent is read.
        bridge.getClass().getMethod("reAnswerAction").invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        Intent redo = shadowOf(a).getNextStartedActivity();
        assertEquals(AnswerSelectDubaiActivity.class.getName(), redo.getComponent().getClassName());
        // The redo intent passes on jsonListFile unchanged together with period 1.
        assertEquals("/x/802/choice_data", redo.getStringExtra("jsonListFile"));
        assertEquals(1, redo.getIntExtra("period", 0));
    }

    /**
     * Reads the score text of the child at the given index, which matches the adapter position
     * only while the list sits at the top.
     */
    private static String score(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_english_sound_finish_num)).getText().toString();
    }
}
