/*
 * Exercises four screens reached from one finished lesson, each started with the same lesson
 * extras against the local server. The tests wait for lists to load and lay RecyclerViews out by
 * hand so that rows exist as children. They then click and check toasts, started intents, files
 * saved in external storage, or rows in the server's state tables. The PDF tests wait on files in
 * the gaosi_download folder and on the server's pdf_jobs records, whose poll count shows how far
 * the screen's polling has got.
 */
package com.example.gsstuone.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.classModule.ClassPingJiaActivity;
import com.example.gsstuone.activity.classModule.DownLoadLectureActivity;
import com.example.gsstuone.activity.classModule.LookJyActivity;
import com.example.gsstuone.activity.classModule.VedioActivity;
import com.example.gsstuone.bean.classlist.ClassListData;
import com.example.view.NoScrollViewPager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A finished lesson's handouts (LookJyActivity, /lesson/getFileListV2V1), a teacher's
 * handout made into a PDF and saved (DownLoadLectureActivity, /lesson/getPdfStatusCode then
 * /lesson/getOssPdfUrl polled until ready), its recordings
 * (VedioActivity, /lesson/recordingList) and its rating (ClassPingJiaActivity,
 * /evaluation/course/add).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LessonScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen starts against the configured server with a
        // stored login.
        ClassesEnv.app();
        ClassesEnv.login("13800000001", "abc12345", "1001");
    }

    private static Intent lesson(Class<?> screen) {
        // One set of extras serves all four screens: lesson_js_id is a long (504L) and lesson_id
        // is a string, and extras a screen does not read are ignored.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
                .putExtra("lesson_js_id", 504L).putExtra("lesson_id", "3004").putExtra("student_code", "S10001");
    }

    @Test
    public void handoutsShowOnePagePerLectureWithATabEach() throws Exception {
        LookJyActivity activity = Robolectric.buildActivity(LookJyActivity.class, lesson(LookJyActivity.class)).setup().get();
        NoScrollViewPager pages = activity.findViewById(R.id.vp);
        // The pager's adapter is set only after the handouts reply has been handled, so a non-null
        // adapter marks the load.
        ClassesEnv.await("handouts", () -> pages.getAdapter() != null);
        // Three handouts give three pages.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout3).getVisibility());
        // These visibilities are what three handouts are expected to produce.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout4).getVisibility());
        activity.findViewById(R.id.linearLayout2).performClick();
        // Clicking that tab moves the pager to page index 1.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aTeachersHandoutIsMadeIntoAPdfAndSaved() throws Exception {
        // Write permission is granted before the screen starts, so the save step is not stopped
        // for it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownLoadLectureActivity activity = Robolectric.buildActivity(DownLoadLectureActivity.class, lesson(DownLoadLectureActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.download_lect_recycler);
        ClassesEnv.await("handouts", () -> list.getAdapter().getItemCount() == 3);

        activity.findViewById(R.id.select_class_xq_jy).performClick();
        // Pressing download with nothing selected is refused with a toast.
        assertEquals("请您先选择要下载的讲义", ClassesEnv.toast());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 2 is the teacher's edition, and its layout view is the area that selects it.
        assertEquals("课堂讲义（教师版）", ((TextView) list.getChildAt(2).findViewById(R.id.item_download_content)).getText().toString());
        list.getChildAt(2).findViewById(R.id.item_download_layout).performClick();
        // Lets the selection be applied on the main looper before download is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.select_class_xq_jy).performClick();

        File dir = new File(Environment.getExternalStorageDirectory(), "gaosi_download");
        // Passes only when exactly one non-empty PDF exists and the screen is still alive.
        ClassesEnv.await("saved pdf", () -> pdfs(dir).length == 1 && pdfs(dir)[0].length() > 0 && !activity.isDestroyed());
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text without
        // decoding errors.
        String saved = new String(Files.readAllBytes(pdfs(dir)[0].toPath()), StandardCharsets.ISO_8859_1);
        // A PDF file starts with the %PDF header.
        assertTrue(saved.startsWith("%PDF"));
        assertTrue(saved.contains("Lecture 7003"));
        // The server's job record for file 7003 shows that the request carried the logged-in
        // student's name.
        JsonObject job = ClassesEnv.state().find("pdf_jobs", "file_id", "7003");
        assertEquals("张小明", job.get("student_name").getAsString());
    }

    @Test
    public void leavingWhileThePdfIsMadeStillSavesItOnReturn() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so the test can later move the screen through pause, stop, start
        // and resume.
        ActivityController<DownLoadLectureActivity> screen = Robolectric.buildActivity(DownLoadLectureActivity.class, lesson(DownLoadLectureActivity.class)).setup();
        DownLoadLectureActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.download_lect_recycler);
        ClassesEnv.await("handouts", () -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(2).findViewById(R.id.item_download_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.select_class_xq_jy).performClick();

        // the first poll answers "still being made": the screen then waits a second to ask again
        long end = System.currentTimeMillis() + 10000;
        JsonObject job;
        // Looks for the job for file 7003 whose poll count is 1, meaning the screen has asked once
        // and been told the file is not ready.
        while ((job = ClassesEnv.state().where("pdf_jobs", "file_id", "7003").stream().filter(j -> j.get("polls").getAsInt() == 1).findFirst().orElse(null)) == null) {
            assertTrue("first poll", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // idle() runs only work that is due now and does not move the looper clock, so the
            // re-poll a second later cannot fire yet.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Gives the first poll's reply time to come back from its request thread and be handled
        // before the screen leaves.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen goes to the background and comes back while the file is still being made.
        screen.pause().stop();
        screen.start().resume();

        // Each job carries its own code, and the saved PDF is expected to contain it, which ties
        // the file to this job.
        String code = job.get("code").getAsString();
        File dir = new File(Environment.getExternalStorageDirectory(), "gaosi_download");
        // await advances the looper clock 50 ms at a time, so the delayed re-poll now fires; any
        // PDF in the folder holding the code passes.
        ClassesEnv.await("saved pdf", () -> java.util.Arrays.stream(pdfs(dir)).anyMatch(f -> text(f).contains(code)));
    }

    private static String text(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            // A file that cannot be read yet counts as empty text, so the await keeps polling
            // instead of failing.
            return "";
        }
    }

    private static File[] pdfs(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".pdf"));
        // listFiles returns null while the folder does not exist, before the first save; returning
        // an empty array keeps the callers simple.
        return files == null ? new File[0] : files;
    }

    @Test
    public void recordingsListOpensAVideoInThePlayer() throws Exception {
        VedioActivity activity = Robolectric.buildActivity(VedioActivity.class, lesson(VedioActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_vedio_list);
        // Two recordings are expected, and the adapter may still be null before the reply arrives.
        ClassesEnv.await("recordings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView second = list.getChildAt(1).findViewById(R.id.item_vedio_title);
        // Child 1 is the second segment in the recording list.
        assertEquals("古诗文 第二段", second.getText().toString());
        second.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The video opens through an implicit ACTION_VIEW intent whose data is the file address;
        // only its ending is checked, because the host carries the server's port.
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().endsWith("/static/video_3004_2.mp4"));
    }

    @Test
    public void ratingIsRefusedUntilEveryRowIsRatedThenStoredOnce() throws Exception {
        // The lesson details are passed as a ClassListData object in the class_info extra rather
        // than loaded from the server.
        ClassListData info = new ClassListData();
        info.setLesson_id("3004");
        info.setLesson_type(1);
        info.setTeacher_id("T01");
        info.setCourse_name("语文");
        info.setSegment_name("古诗文");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClassPingJiaActivity.class).putExtra("class_info", info);
        ClassPingJiaActivity activity = Robolectric.buildActivity(ClassPingJiaActivity.class, intent).setup().get();

        // Only two of the three rating rows are set, so the submit below must be refused.
        activity.findViewById(R.id.item_pj_one_five).performClick();
        activity.findViewById(R.id.item_pj_two_three).performClick();
        activity.findViewById(R.id.submit_pingjia).performClick();
        // The toast asks for the rating of the third row.
        assertEquals("请您对老师的反馈总结进行评价", ClassesEnv.toast());
        // Nothing reaches the server while a row is unrated.
        assertTrue(evaluations().isEmpty());

        shadowOf(Looper.getMainLooper()).idle(); // the submit button takes one tap per frame
        activity.findViewById(R.id.item_pj_three_four).performClick();
        ((EditText) activity.findViewById(R.id.etContent)).setText("  讲得清楚  ");
        activity.findViewById(R.id.submit_pingjia).performClick();
        // Waits until one rating row is stored for the lesson.
        ClassesEnv.await("stored rating", () -> evaluations().size() == 1);
        JsonObject row = evaluations().get(0);
        // Each click sets one field to the star number in its id: row one with five stars gives
        // earnestly 5, row two with three gives clear_easy 3, and row three with four gives
        // summary 4.
        assertEquals("5", row.get("earnestly").getAsString());
        assertEquals("3", row.get("clear_easy").getAsString());
        assertEquals("4", row.get("summary").getAsString());
        assertEquals("讲得清楚", row.get("content").getAsString());
        // After the rating is stored, the screen finishes itself.
        ClassesEnv.await("screen closed", activity::isFinishing);
    }

    private static List<JsonObject> evaluations() {
        // Ratings the server has stored for this lesson, matched on lesson_id.
        return ClassesEnv.state().where("course_evaluations", "lesson_id", "3004");
    }
}
