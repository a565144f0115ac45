/*
 * Drives the two referral screens under Robolectric against the shared test server, with ShopEnv
 * logging in as S10001 before each test. The first test types codes through recommend and reads
 * each refusal through warning: a refused code clears the box, a cancelled refusal starts nothing,
 * and a lowercase code that exists reaches the poster screen unchanged. The second test decodes
 * the poster's QR bitmap with ZXing, compares it to the link the server publishes, then saves the
 * poster and finds the new file by diffing the Pictures listing. The main looper is paused, so
 * every click is followed by idling it or by ShopEnv.await polling it.
 */
package com.example.gsstuone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.shardModule.InviteStudentActivity;
import com.example.gsstuone.activity.shardModule.SharedInvitePicActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Invite friends (InviteStudentActivity) shows the referral banner and the counters; a staff
 * work code is checked by the server before the poster screen (SharedInvitePicActivity) opens with
 * it; the poster's QR code carries the student and the staff code, and the poster is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteTest {

    /**
     * Runs before each test, so every activity starts with the app configured and the login reply
     * and token stored in preferences.
     */
    @Before
    public void setUp() throws Exception {
        ShopEnv.logIn();
    }

    /**
     * findViewById gives null when the id is not in the activity's layout, which makes this throw
     * a NullPointerException instead of failing an assertion.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling runs the click's immediate work, such as local checks and dialogs; server replies
     * arrive from request threads and still need ShopEnv.await.
     */
    private static void recommend(InviteStudentActivity a, String code) {
        ((EditText) a.findViewById(R.id.invite_student_ed)).setText(code);
        a.findViewById(R.id.invite_student_goto_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null when no dialog was shown, the latest one is dismissed, or it has no
     * dialog_content view, so await can poll it before the dialog appears.
     */
    private static String warning() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_content);
        return content == null ? null : content.getText().toString();
    }

    @Test
    public void workCodeIsCheckedBeforeThePosterOpens() {
        // setup() runs the activity to resumed; the counters and the banner title come later from
        // the server, so they are awaited.
        InviteStudentActivity a = Robolectric.buildActivity(InviteStudentActivity.class).setup().get();
        // Only this field is awaited; the other counters are read at once, so the test relies on a
        // single reply filling them all.
        ShopEnv.await("counters", () -> "3人".equals(text(a, R.id.exchange_shop_info_title_price)));
        assertEquals("3", text(a, R.id.exchange_invite_friend_num));
        assertEquals("2", text(a, R.id.exchange_invite_friend_sound));
        assertEquals("1", text(a, R.id.exchange_invite_friend_buyclass));
        assertEquals("1", text(a, R.id.exchange_invite_friend_gotoclass));
        assertEquals("张小明", text(a, R.id.invite_student_header_name));
        ShopEnv.await("referral picture", () -> "推荐有礼".equals(text(a, R.id.title_content)));

        // not a work code at all: refused on the screen
        recommend(a, "abc");
        assertEquals("抱歉，您填写的业务人员信息有误", warning());
        // Dismissing matters: warning() ignores dialogs that are no longer showing, so the next
        // refusal cannot be confused with this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        assertEquals("", text(a, R.id.invite_student_ed));

        // a work code nobody has: refused by the server
        recommend(a, "GS999999");
        // The warning only appears once the server's reply comes back, hence await instead of an
        // immediate read.
        ShopEnv.await("server refusal", () -> "抱歉，您填写的业务人员信息有误".equals(warning()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        recommend(a, "gs000123");
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it rather
        // than calling a second time.
        ShopEnv.await("poster screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SharedInvitePicActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("gs000123", next[0].getStringExtra("workCode"));
    }

    @Test
    public void posterCarriesTheStudentAndStaffCodeAndIsSaved() throws Exception {
        // The poster screen is opened directly with an uppercase code, without going through the
        // check of the first test.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SharedInvitePicActivity.class).putExtra("workCode", "GS000123");
        SharedInvitePicActivity a = Robolectric.buildActivity(SharedInvitePicActivity.class, i).setup().get();
        ImageView qr = a.findViewById(R.id.shared_price_erweima);
        // The QR image is set asynchronously; until then the ImageView holds no BitmapDrawable.
        ShopEnv.await("QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with stride equal to the width, the layout
        // RGBLuminanceSource takes; a 200x200 bitmap gives 40000 entries.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The expected link is read from the same server endpoint, so the test does not depend on
        // the seed's link value.
        String link = ShopEnv.get("/recommend/getQrCodeDetailV2V8").getAsJsonObject("data").get("link").getAsString();
        assertEquals(link + "?studentCode=" + ShopEnv.STUDENT + "&acceptorNo=GS000123",
                new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());

        // a device with its storage mounted and writable by the app, and a picture folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // mkdirs returns false when the folder already exists, hence the isDirectory check first;
        // either way the folder must exist before listing.
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        // list() gives null for a missing folder, which the assertion above rules out.
        List<String> before = Arrays.asList(pictures.list());
        a.findViewById(R.id.shared_price_btn_download).performClick();
        // No await follows, so the save and its toast must finish within this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存图片成功", ShopEnv.toast());
        File saved = null;
        // Any new .jpeg counts; if several appear, whichever listFiles returns last is kept.
        for (File f : pictures.listFiles()) {
            if (!before.contains(f.getName()) && f.getName().endsWith(".jpeg")) {
                saved = f;
            }
        }
        // A zero-length file would mean nothing was written for the poster.
        assertTrue(saved != null && saved.length() > 0);
    }
}
