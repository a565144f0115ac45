package com.example.gsstuone.p07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.shopModule.GrowthExplainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Job 5: the coin rules page (GrowthExplainActivity) shows the bundled grownth.html.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoinRecordTest {

    @Before
    public void setUp() throws Exception {
        ShopEnv.logIn();
    }

    @Test
    public void rulesPageLoadsTheBundledPage() throws Exception {
        GrowthExplainActivity a = Robolectric.buildActivity(GrowthExplainActivity.class).setup().get();
        assertEquals("成长币说明", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
        WebView web = a.findViewById(R.id.mGrownthShowWebView);
        assertEquals("file:///android_asset/grownth.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        try (InputStream in = a.getAssets().open("grownth.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("推荐好友成功即得100成长币"));
        }
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }
}
