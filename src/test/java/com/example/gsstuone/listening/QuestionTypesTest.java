/*
 * Checks the two listing screens. The first is the type screen, which shows each type's progress
 * once its counts arrive after resume. Tapping a type opens the list screen and passes on
 * question_type, period and student_code. The list screen puts each difficulty in its own fragment
 * tab. Its RecyclerView rows are read through list and title. Because the replies come back
 * asynchronously, the tests poll with ListeningEnv.await until the text or row counts appear. No
 * recording permission is set up, as nothing here records.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.EngLishSoundInfoActivity;
import com.example.gsstuone.activity.soundModule.EnglishSoundActivity;
import com.example.gsstuone.fragment.sound.BasicTestFragment;
import com.example.gsstuone.fragment.sound.BasicTestTwoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The question types with the student's progress (/listening/getStudentNoPracticeNum),
 * then the exercise list of the tapped type by difficulty (/listening/getListeningList).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuestionTypesTest {

    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        // The logged-in uid 1002 matches the S10002 student code that every intent below passes.
        ListeningEnv.login("13800000001", "abc12345", "1002");
    }

    @Test
    public void typesShowProgressAndOpenTheListOfTheTappedType() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EnglishSoundActivity.class)
                .putExtra("period", 1).putExtra("student_code", "S10002");
        EnglishSoundActivity a = Robolectric.buildActivity(EnglishSoundActivity.class, i).setup().get();
        TextView select = a.findViewById(R.id.english_sound_select_content);
        // The select type's label shows 1 of 3 only after the progress counts have been loaded.
        ListeningEnv.await("progress", () -> "学习进度 1/3".equals(select.getText().toString()));
        assertEquals("听后回答", ((TextView) a.findViewById(R.id.english_sound_answer_title)).getText().toString());
        // Read aloud is checked only once the select label is filled, since the counts arrive
        // together.
        assertEquals("学习进度 0/1", ((TextView) a.findViewById(R.id.english_sound_read_content)).getText().toString());

        // The read row leads to question_type 4, the same type the read-aloud tests query their
        // list with.
        ListeningEnv.click(a.findViewById(R.id.english_sound_read_layout));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EngLishSoundInfoActivity.class.getName(), next.getComponent().getClassName());
        // The -1 defaults make a missing extra fail, rather than pass by chance on 0.
        assertEquals(4, next.getIntExtra("question_type", -1));
        assertEquals(1, next.getIntExtra("period", -1));
        assertEquals("S10002", next.getStringExtra("student_code"));
    }

    @Test
    public void tapBeforeTheCountsArriveOpensNothing() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EnglishSoundActivity.class)
                .putExtra("period", 2).putExtra("student_code", "S10002");
        // not resumed yet, so the counts have not been asked for
        EnglishSoundActivity a = Robolectric.buildActivity(EnglishSoundActivity.class, i).create().start().visible().get();
        ListeningEnv.click(a.findViewById(R.id.english_sound_select_layout));
        // A null next intent shows the tap was ignored outright.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void listShowsEachDifficultyOnItsTab() throws Exception {
        // question_type 1 selects the listen-and-choose exercises whose titles are checked below.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EngLishSoundInfoActivity.class)
                .putExtra("period", 1).putExtra("student_code", "S10002").putExtra("question_type", 1);
        EngLishSoundInfoActivity a = Robolectric.buildActivity(EngLishSoundInfoActivity.class, i).setup().get();
        RecyclerView basic = list(a, BasicTestFragment.class);
        // The item count waits for the data, and the child count waits for the layout; getChildAt
        // needs both.
        ListeningEnv.await("basic list", () -> basic.getAdapter().getItemCount() == 2);
        ListeningEnv.await("rows laid out", () -> basic.getChildCount() == 2);
        assertEquals("听后选择 基础练习一", title(basic, 0));
        assertEquals("听后选择 基础练习二", title(basic, 1));
        // the practised exercise shows its last score instead of the download size
        assertEquals("4.5分", ((TextView) basic.getChildAt(1).findViewById(R.id.item_english_sound_finish_num)).getText().toString());

        // list is called after the tap, so it looks up the advanced fragment only once the second
        // tab has shown it.
        ListeningEnv.click(a.findViewById(R.id.english_sound_data_two_tv));
        RecyclerView advanced = list(a, BasicTestTwoFragment.class);
        ListeningEnv.await("advanced list", () -> advanced.getAdapter().getItemCount() == 1);
        ListeningEnv.await("row laid out", () -> advanced.getChildCount() == 1);
        assertEquals("听后选择 提升练习一", title(advanced, 0));
        // An exercise not yet practised shows its download status and size where a practised one
        // shows its score.
        assertEquals("未下载  |  0.2M", ((TextView) advanced.getChildAt(0).findViewById(R.id.item_english_sound_type)).getText().toString());
    }

    /**
     * Returns the list of the first attached fragment of the given class; requireView throws if
     * that fragment has no view yet.
     */
    private static RecyclerView list(EngLishSoundInfoActivity a, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.requireView().findViewById(R.id.fragment_english_test_list);
            }
        }
        // Reached when no fragment of that class is attached, which fails the test with its name.
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /**
     * The row is a child position, which matches the adapter position only while every row is laid
     * out, as the awaits above ensure.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_english_sound_title)).getText().toString();
    }
}
