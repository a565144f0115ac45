/*
 * Files a complaint from the complaint screen, once with a photo and once empty. open builds the
 * screen, waits for its four complaint types and picks the one at position 1, which the photo test
 * later expects as type_name on the saved row. Taking a photo goes through the popup's camera
 * option, the recorded capture intent, a file the test writes at the intent's EXTRA_OUTPUT path,
 * and a RESULT_OK delivered back to the screen. The class runs in paused looper mode, and each
 * asynchronous step is followed by an await on the view or activity state it changes.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.SpitslotActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Complaint with a type, text and a photo taken with the camera (uploaded to OSS). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ComplaintTest extends MeTestBase {

    private SpitslotActivity open() {
        SpitslotActivity screen = Robolectric.buildActivity(SpitslotActivity.class).setup().get();
        GridView types = screen.findViewById(R.id.spitslot_grid);
        await(() -> types.getAdapter().getCount() == 4);
        // Position 1 chooses the complaint type that the photo test expects by name on the saved
        // complaint.
        types.performItemClick(null, 1, 1);
        return screen;
    }

    /**
     * Takes the test instance to reach its server state and collects every complaint row whose
     * content equals the given text, so the caller can check that exactly one was filed.
     */
    private static List<JsonObject> complaintsSaying(MeTestBase t, String text) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject c : t.state().table("complaints")) {
            if (text.equals(c.get("content").getAsString())) {
                out.add(c);
            }
        }
        return out;
    }

    @Test
    public void complaintWithAPhotoIsFiled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpitslotActivity screen = open();
        GridView photos = screen.findViewById(R.id.edit_baogao_grid_photo);
        // Before any photo the grid has one entry; after the capture it must have two.
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        // The popup is taken from the application shadow as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.select_photo_pz).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera writes its picture where it was asked to
        File picture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[20 * 1024]);
        }
        // The result intent is null, so the screen has to use the output path it chose itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        await(() -> photos.getAdapter().getCount() == 2);

        ((EditText) screen.findViewById(R.id.etContent)).setText("老师讲得太快了");
        tap(screen.findViewById(R.id.submit_spitslot));
        // The screen finishing marks the submit as complete before the toast and the server rows
        // are read.
        await(screen::isFinishing);
        assertEquals("反馈成功，我们将及时与您联系", toast());
        List<JsonObject> filed = complaintsSaying(this, "老师讲得太快了");
        assertEquals(1, filed.size());
        assertEquals("老师服务", filed.get(0).get("type_name").getAsString());
        assertEquals(1, filed.get(0).getAsJsonArray("img_url").size());
        // The single image URL must contain the /gsstuone/complain/ path segment.
        assertTrue(filed.get(0).getAsJsonArray("img_url").get(0).getAsString().contains("/gsstuone/complain/"));
    }

    @Test
    public void emptyComplaintIsRefused() {
        SpitslotActivity screen = open();
        // With no text typed the submit is refused at once: the toast is read without waiting and
        // the screen stays open.
        tap(screen.findViewById(R.id.submit_spitslot));
        assertEquals("请填写问题描述", toast());
        assertTrue(!screen.isFinishing());
    }
}
