/*
 * Drives OrderXqSuccessActivity for two seeded order ids that are in different contract states.
 * Each test builds the activity from an intent carrying order_id and waits until the contract
 * button's text settles, because that text decides what a click does. It then clicks and checks
 * the outcome: either a started HomeWebQYActivity whose url names the order, or a single PDF file
 * in the download folder.
 */
package com.example.gsstuone.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.example.anzhuang.SDCardUtils;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.HomeWebQYActivity;
import com.example.gsstuone.activity.orderModule.OrderXqSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;

/**
 * A paid order whose contract is not signed offers "签署合同", which opens the signing
 * notice page for that order; a signed one offers "查看合同", which downloads its contract PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaidOrderContractTest {

    @Before
    public void setUp() throws Exception {
        // Order matters here: the environment comes up first and the session is logged in after
        // it, so each test begins already logged in.
        OrderEnv.app();
        OrderEnv.login("13800000001", "abc12345", "1001");
    }

    @Test
    public void paidOrderOpensTheSigningNoticeOfThatOrder() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderXqSuccessActivity.class);
        i.putExtra("order_id", 20250101L);
        OrderXqSuccessActivity a = Robolectric.buildActivity(OrderXqSuccessActivity.class, i).setup().get();
        TextView button = a.findViewById(R.id.order_xq_pay_btn);
        // The label is filled only after the order detail arrives, so the test polls for the
        // expected text instead of reading it straight after setup.
        OrderEnv.await("contract button", () -> "签署合同".equals(button.getText().toString()));
        OrderEnv.click(button);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeWebQYActivity.class.getName(), next.getComponent().getClassName());
        // The trailing & checks that the id is a whole query value, so an id that merely starts
        // with these digits would not match.
        assertTrue(next.getStringExtra("url").contains("order_id=20250101&"));
    }

    @Test
    public void signedOrderDownloadsItsContract() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderXqSuccessActivity.class);
        i.putExtra("order_id", 20250104L);
        OrderXqSuccessActivity a = Robolectric.buildActivity(OrderXqSuccessActivity.class, i).setup().get();
        TextView button = a.findViewById(R.id.order_xq_pay_btn);
        OrderEnv.await("contract button", () -> "查看合同".equals(button.getText().toString()));
        OrderEnv.click(button);
        // The folder is polled while the download runs, so a file can be present before it is
        // complete.
        File dir = new File(SDCardUtils.getRootDirectory() + "/gaosi_download");
        // Waiting for the PDF end marker means the whole file has been written; checking that the
        // file exists could read a partial download.
        OrderEnv.await("contract downloaded", () -> downloaded(dir).endsWith("%%EOF\n"));
        assertTrue(downloaded(dir).startsWith("%PDF"));
    }

    /** The one file downloaded into the folder, as text; "" while there is none. */
    private static String downloaded(File dir) {
        File[] files = dir.listFiles();
        try {
            // ISO-8859-1 maps every byte to exactly one char, so binary PDF content decodes
            // without error and the text markers compare byte for byte. No file or several files
            // give "", which keeps the caller's wait polling.
            return files == null || files.length != 1 ? "" : new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1");
        } catch (java.io.IOException e) {
            // A failed read counts as not yet downloaded, so the surrounding wait retries instead
            // of failing the test.
            return "";
        }
    }
}
