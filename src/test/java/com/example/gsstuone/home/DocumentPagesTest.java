/*
 * Two Robolectric tests drive document screens against the server that HomeEnv.app() points the
 * app at. The first opens the contract web view and calls its "APP" JavaScript bridge method
 * contractStatusChange by reflection, then counts the ContractStatusChangeEvent values an RxBus
 * subscriber receives. The second serves a two-page PDF, opens TextPdfActivity on its address and
 * waits for the page counter. With the looper paused, posted main-thread work runs only when a
 * test idles it, so results are polled through HomeEnv.await.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.commonModule.TextPdfActivity;
import com.example.gsstuone.event.ContractStatusChangeEvent;
import com.example.gsstuone.utils.RxBus;
import com.example.gsstuone.webview.ContractWebViewActivity;

import io.reactivex.disposables.Disposable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The contract web view tells the contract list through RxBus that a contract
 * changed; the PDF screen (TextPdfActivity, extra contract_file) downloads and pages a PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DocumentPagesTest {

    @Before
    public void setUp() throws Exception {
        // Configures the app's api and page hosts before any activity is built, since activities
        // read them when they start.
        HomeEnv.app();
    }

    @Test
    public void contractPageReportsAStatusChangeToTheContractList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), ContractWebViewActivity.class)
                .putExtra(ContractWebViewActivity.INTENT_KEY_URL, HomeEnv.serverUrl() + "/h5/sign?viewToken=1");
        ContractWebViewActivity activity = Robolectric.buildActivity(ContractWebViewActivity.class, intent).setup().get();
        // The sign page replaces the usual title bar: the right button shows the exit label and
        // the back arrow is hidden.
        assertEquals("退出签约", ((TextView) activity.findViewById(R.id.tvRight)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.title_back).getVisibility());

        List<ContractStatusChangeEvent> received = new ArrayList<>();
        // The subscription must exist before the bridge call, because the RxBus subject behind
        // INSTANCE is shared by the whole JVM; it is disposed afterwards so events posted by later
        // tests do not land in this list.
        Disposable subscription = RxBus.INSTANCE.getBus().ofType(ContractStatusChangeEvent.class).subscribe(received::add);
        WebView web = activity.findViewById(R.id.webView);
        // getJavascriptInterface returns the object the activity registered under "APP"; its class
        // is not visible to the test, so the method is reached through reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("APP");
        // The call runs on the test thread, and the size check follows with no looper idling, so
        // the event must reach the subscriber during this call.
        bridge.getClass().getMethod("contractStatusChange").invoke(bridge);
        assertEquals(1, received.size());
        subscription.dispose();
    }

    @Test
    public void contractPdfIsDownloadedAndPaged() throws Exception {
        // A minimal document whose page tree declares /Count 2 over two /Page objects; ISO-8859-1
        // maps each character to one byte, so the bytes are exactly this text.
        byte[] pdf = ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF\n").getBytes("ISO-8859-1");
        // Registers the bytes at this path on the server, so the activity's download of the
        // contract_file address returns them.
        HomeEnv.put("/gsstuone/contracts/order-20250101.pdf", pdf);
        Intent intent = new Intent(RuntimeEnvironmentHolder.context(), TextPdfActivity.class)
                .putExtra("contract_file", HomeEnv.serverUrl() + "/gsstuone/contracts/order-20250101.pdf");
        TextPdfActivity activity = Robolectric.buildActivity(TextPdfActivity.class, intent).setup().get();
        assertEquals("查看合同", ((TextView) activity.findViewById(R.id.main_top_time_username)).getText().toString());
        TextView pages = activity.findViewById(R.id.pdf_tv);
        // The counter is shown only after the download and page reading finish off the main
        // thread, so it is awaited for up to 10 s rather than checked right after setup.
        HomeEnv.await("pdf", () -> pages.getVisibility() == View.VISIBLE);
        // "1/2" means the first page is shown out of the two pages the document declares.
        assertEquals("1/2", pages.getText().toString());
        // toast() reads the latest toast's R.id.tv text, so this checks the hint shown together
        // with the pages.
        assertTrue(HomeEnv.toast().startsWith("放大后"));
    }
}
