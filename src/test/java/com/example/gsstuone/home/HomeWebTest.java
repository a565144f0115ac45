/*
 * Five tests open HomeWebActivity on a banner address and drive its "APP" JavaScript interface,
 * taken from the shadow WebView and called by reflection through js(). Each test starts with the
 * app configured and a student logged in, so bridge actions that reach the server run under that
 * session. Results are read from the activity's own effects: whether it finishes, the JavaScript
 * it evaluates (getGeo, scanResult), files it writes to external storage, and server contents
 * fetched with HomeEnv.get. Timed steps are driven with idleFor on the paused main looper, and
 * replies from request threads are awaited.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The web page screen (HomeWebActivity) and its JS bridge "APP": back to the app, photo
 * pick and upload, PDF download; the location it hands the page; the back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeWebTest {

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
        // The login comes after app() because it needs the configured api host.
        HomeEnv.login("13800000001", "abc12345", "1001");
    }

    /**
     * The default title and url go in first and the caller's extras are merged over them, so a
     * test can add keys such as home_banner_id or replace either default.
     */
    private HomeWebActivity open(Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), HomeWebActivity.class)
                .putExtra("title", "活动").putExtra("url", HomeEnv.serverUrl() + "/h5/banner/1");
        intent.putExtras(extras);
        return Robolectric.buildActivity(HomeWebActivity.class, intent).setup().get();
    }

    /**
     * getJavascriptInterface returns the object the activity registered as "APP"; the js helper
     * then works on that object's class.
     */
    private static Object bridge(HomeWebActivity activity) {
        WebView web = activity.findViewById(R.id.home_web);
        return shadowOf(web).getJavascriptInterface("APP");
    }

    /**
     * Matches by name and argument count only, not by parameter types, so the first declared
     * method fitting both is invoked. setAccessible lets the call reach methods of a class the
     * test cannot see. The method runs on the test thread, and an unmatched name ends in
     * NoSuchMethodException, so a renamed bridge method fails the test.
     */
    private static void js(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void pageLoadsWithItsTitleAndBackToAppClosesIt() throws Exception {
        HomeWebActivity activity = open(new Intent());
        WebView web = activity.findViewById(R.id.home_web);
        assertEquals("活动", ((TextView) activity.findViewById(R.id.home_web_title_text)).getText().toString());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/banner/1"));

        js(bridge(activity), "backToApp");
        // Idles the looper so any work backToApp posts to the main thread has run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageOfABannerGetsTheFixedPositionOneSecondAfterLoadingWithoutPrivacyConsent() throws Exception {
        HomeWebActivity activity = open(new Intent().putExtra("home_banner_id", 1));
        WebView web = activity.findViewById(R.id.home_web);
        ShadowWebView shadow = shadowOf(web);
        // Progress 100 tells the activity that the page has finished loading, which starts its
        // delayed location hand-off.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // Nothing is evaluated at 900 ms, and the call is there by 1100 ms, pinning the delay
        // between 0.9 and 1.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadow.getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The coordinates are the fixed position used without privacy consent, passed to the
        // page's getGeo as a query string.
        assertEquals("javascript:getGeo('?longitude=116.326726&latitude=39.983341')", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void onlyTheBackKeyLeavesThePage() throws Exception {
        HomeWebActivity activity = open(new Intent());
        // A key other than back returns false, leaving the event unconsumed, and the activity
        // stays open.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfOfThePageIsDownloadedUnderItsName() throws Exception {
        // A one-page document; ISO-8859-1 keeps one byte per character, so its length is the
        // text's length.
        byte[] pdf = "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes("ISO-8859-1");
        HomeEnv.put("/gsstuone/docs/plan-701.pdf", pdf);
        HomeWebActivity activity = open(new Intent());
        // The address carries a query, yet the file is saved under the path's last segment,
        // plan-701.pdf, in gaosi_download under external storage.
        js(bridge(activity), "getPDFUrl", HomeEnv.serverUrl() + "/gsstuone/docs/plan-701.pdf?token=abc");
        File saved = new File(Environment.getExternalStorageDirectory(), "gaosi_download/plan-701.pdf");
        // The file can exist while it is still being written, so the wait also requires the full
        // length before the bytes are compared.
        HomeEnv.await("download", () -> saved.exists() && saved.length() == pdf.length);
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void photoPickedForThePageIsUploadedAndItsAddressHandedToThePage() throws Exception {
        HomeWebActivity activity = open(new Intent());
        // takeCamera with "0" shows the photo-source popup; idling lets the popup appear before it
        // is fetched.
        js(bridge(activity), "takeCamera", "0");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The permissions are granted before the album tap, so the app goes straight to the
        // picker.
        shadowOf(activity).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        popup.getContentView().findViewById(R.id.select_photo_xc).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // The app sets the picker's limit to three photos for this request before starting it.
        assertEquals(3, ImagePicker.getInstance().getSelectLimit());

        // A real 40 by 30 JPEG is written so the upload has a readable image file.
        File photo = new File(activity.getCacheDir(), "photo_1.jpg");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the result as the picker does, RESULT_CODE_ITEMS with an ArrayList of ImageItem
        // under EXTRA_RESULT_ITEMS, through the activity's onActivityResult for the request it
        // started.
        shadowOf(activity).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        WebView web = activity.findViewById(R.id.home_web);
        // The upload is stored on the server under the photo's file name, and that address is
        // handed to the page's scanResult.
        String expected = "javascript:scanResult('" + HomeEnv.serverUrl() + "/gsstuone/upload/photo_1.jpg')";
        HomeEnv.await("upload", () -> expected.equals(shadowOf(web).getLastEvaluatedJavascript()));
        // Confirms the file really reached the server, beyond the address given to the page.
        assertFalse(HomeEnv.get("/gsstuone/upload/photo_1.jpg").isEmpty());
    }
}
