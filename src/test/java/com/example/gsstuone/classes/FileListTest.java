/*
 * Opens one lesson's handout list and checks what tapping a title does for each file type. The
 * list is filled from the server and then laid out by hand so that its rows exist as child views.
 * The PDF row is tapped twice, before and after storage read permission is granted, to show that
 * the permission gates the opening.
 */
package com.example.gsstuone.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.classModule.FileListActivity;
import com.example.gsstuone.activity.commonModule.TextPdfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A lesson's handout files (FileListActivity over /lesson/getFileListV2V1): a PDF opens in
 * the PDF screen once storage may be read, a slide deck only says to use a computer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FileListTest {

    @Before
    public void setUp() throws Exception {
        // Configures the app against the server and stores the logged-in student before any screen
        // is built.
        ClassesEnv.app();
        ClassesEnv.login("13800000001", "abc12345", "1001");
    }

    @Test
    public void aPdfHandoutOpensInThePdfScreenAndASlideDeckDoesNot() throws Exception {
        // The extra is put as a long (504L); Intent.getLongExtra returns its default value for an
        // extra stored as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class)
                .putExtra("lesson_js_id", 504L).putExtra("student_code", "S10001");
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_vedio_list);
        ClassesEnv.await("handouts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // RecyclerView creates child views only during layout, so without measuring and laying out
        // at 1080x1920, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Child 1 is the slide deck and child 0 the PDF, in the order the server lists them.
        TextView slides = list.getChildAt(1).findViewById(R.id.item_vedio_title);
        assertEquals("古诗文课件", slides.getText().toString());
        slides.performClick();
        assertEquals("请您在电脑端查看ppt文件", ClassesEnv.toast());
        // Null here means the tap started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        TextView pdf = list.getChildAt(0).findViewById(R.id.item_vedio_title);
        pdf.performClick();
        assertEquals("请您允许读取sd卡", ClassesEnv.toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs pending main-looper work before the PDF is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        pdf.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextPdfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("古诗文讲义", open.getStringExtra("title"));
        // Only the end of the file address is checked, because the host part comes from the
        // server's port.
        assertTrue(open.getStringExtra("contract_file").endsWith("/static/lecture_7001.pdf"));
    }
}
