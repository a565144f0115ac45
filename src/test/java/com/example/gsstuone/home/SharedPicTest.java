/*
 * Builds SharedPicActivity with the student logged in and waits for the QR ImageView to receive a
 * bitmap. It decodes that bitmap with ZXing and compares the text with the server address plus the
 * invite path carrying code S10001 and the student's name. It then reports external storage as
 * mounted and taps download. Finally it checks the success toast and that exactly one non-empty
 * jpg whose name starts with Pictures sits in the storage root.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.homeModule.SharedPicActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The share poster (SharedPicActivity) carries a QR code of the invite link with the
 * student's code and name, and saves the poster as an image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SharedPicTest {

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
        HomeEnv.login("13800000001", "abc12345", "1001");
    }

    @Test
    public void posterCarriesTheStudentsInviteCodeAndIsSaved() throws Exception {
        SharedPicActivity activity = Robolectric.buildActivity(SharedPicActivity.class).setup().get();
        ImageView qr = activity.findViewById(R.id.shared_price_erweima);
        // The QR image arrives later than setup, so the test waits until the drawable is a
        // BitmapDrawable before casting it.
        HomeEnv.await("QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bmp = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        // getPixels fills ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects; a 300 by 300 bitmap, for example, gives 90000
        // entries.
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
        assertEquals(HomeEnv.serverUrl() + "/h5/invite#/share?student_code=S10001&student_name=张小明", link);

        // The mounted state is set only now, after the QR check, and applies to the download tap
        // that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeEnv.click(activity.findViewById(R.id.shared_price_download));
        assertEquals("保存图片成功", HomeEnv.toast());
        // The filter looks only at entries directly in the storage root, so the saved file's own
        // name must begin with Pictures; a jpg inside a Pictures folder would not match.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("Pictures") && n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
