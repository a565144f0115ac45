/*
 * Walks the exercise list of EngLishSoundInfoActivity for student S10002, period 1, question type
 * 1. It switches to the second tab, waits for its single row and checks the not-downloaded 0.2M
 * label. Off Wi-Fi, each download tap first raises a confirm dialog. Cancelling must leave the
 * item folder empty, and agreeing must fill both the shared instructions folder and the item
 * folder with three files each. Audio files are named by the MD5 of server address plus path, so
 * the test rebuilds the names from the LocalServer.SETTING property. A last tap opens
 * AnswerSelectDubaiActivity with paths into both folders.
 */
package com.example.gsstuone.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.downfile.SecurityUtil;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.soundModule.AnswerSelectDubaiActivity;
import com.example.gsstuone.activity.soundModule.EngLishSoundInfoActivity;
import com.example.utils.Consts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.LocalServer;

/**
 * A row tap downloads the exercise (instructions /listening/getBaseAudio, items
 * /listening/getChoiceList, their MP3s saved as MD5(url).mp3), off Wi-Fi only after the user
 * agrees; the next tap opens the exercise by its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadExerciseTest {

    @Before
    public void setUp() throws Exception {
        ListeningEnv.app();
        ListeningEnv.login("13800000001", "abc12345", "1002");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void downloadsTheExerciseThenOpensItByType() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EngLishSoundInfoActivity.class)
                .putExtra("period", 1).putExtra("student_code", "S10002").putExtra("question_type", 1);
        EngLishSoundInfoActivity a = Robolectric.buildActivity(EngLishSoundInfoActivity.class, i).setup().get();
        // The second tab's list is looked up in fragment index 1, which holds only while the first
        // tab's fragment stays at index 0.
        ListeningEnv.click(a.findViewById(R.id.english_sound_data_two_tv));
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.fragment_english_test_list);
        // The row is bound only after the list reply arrives, so the child count is polled;
        // exactly one row is expected.
        ListeningEnv.await("rows", () -> list.getChildCount() == 1);
        TextView state = list.getChildAt(0).findViewById(R.id.item_english_sound_type);
        assertEquals("未下载  |  0.2M", state.getText().toString());

        // not on Wi-Fi: the first tap only asks; cancelling downloads nothing
        ListeningEnv.click(list.getChildAt(0).findViewById(R.id.item_english_sound_layout));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前非WIFI环境，预计消耗0.2M手机流量，是否继续下载？",
                ((TextView) ask.findViewById(R.id.answer_download_content)).getText().toString());
        ListeningEnv.click(ask.findViewById(R.id.answer_download_cancel));
        // The item files for exercise 803 go under Consts.PATH_FILE/chuzhong/803.
        File item = new File(Consts.PATH_FILE + "/chuzhong/803");
        // count gives 0 for a missing folder too, so this passes whether the folder was never made
        // or made and left empty.
        assertEquals(0, ListeningEnv.count(item));

        ListeningEnv.click(list.getChildAt(0).findViewById(R.id.item_english_sound_layout));
        ListeningEnv.click(ShadowDialog.getLatestDialog().findViewById(R.id.answer_download_submit));
        String server = System.getProperty(LocalServer.SETTING);
        File sign = new File(Consts.PATH_FILE + "/chuzhong/reportChoiceSign");
        // The wait ends only when both folders hold three files and the row reads 未练习, so a row
        // relabelled while files are still being written does not end it early.
        ListeningEnv.await("downloads", () -> ListeningEnv.count(sign) == 3 && ListeningEnv.count(item) == 3
                && "未练习".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_english_sound_type)).getText().toString()));
        // The MP3 name is the MD5 of the full URL plus .mp3, which is why the server address was
        // read from the system property above.
        assertTrue(new File(item, SecurityUtil.encodeByMD5(server + "/listening/audio/c803_1.mp3") + ".mp3").isFile());
        assertTrue(new File(sign, SecurityUtil.encodeByMD5(server + "/listening/audio/base_p1_choice_2.mp3") + ".mp3").isFile());
        // choice_data holds the item list, and its path is handed on as jsonListFile.
        assertTrue(new File(item, "choice_data").isFile());

        // With the files in place, this tap starts the exercise directly, with no dialog.
        ListeningEnv.click(list.getChildAt(0).findViewById(R.id.item_english_sound_layout));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(AnswerSelectDubaiActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(item, "choice_data"), new File(open.getStringExtra("jsonListFile")));
        assertEquals(sign, new File(open.getStringExtra("jichuMp3Files")));
        // The title joins the type name and the exercise's name.
        assertEquals("听后选择 提升练习一", open.getStringExtra("title"));
    }
}
