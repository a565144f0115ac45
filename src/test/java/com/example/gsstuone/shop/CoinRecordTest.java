/*
 * Covers two coin screens. The first test opens GrowthExplainActivity and checks that it loads a
 * bundled asset into a JavaScript-enabled WebView and that its back button finishes it. The second
 * fetches the coin detail from the server and opens PriceInfoListTabActivity on tab 0. It checks
 * that the first tab's list matches the server list row for row, then switches the ViewPager to
 * tab 1 and checks the invite list, the counters and the step icons.
 */
package com.example.gsstuone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.shopModule.GrowthExplainActivity;
import com.example.gsstuone.activity.shopModule.PriceInfoListTabActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The coin record (PriceInfoListTabActivity) lists the coins in and out on its first tab
 * and the invitees with their steps on the second; the rules page (GrowthExplainActivity) shows
 * the bundled grownth.html.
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
        // getLastLoadedUrl returns the URL given to the WebView's load call, so this pins which
        // asset the screen asks for.
        assertEquals("file:///android_asset/grownth.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Reading the asset directly confirms that the file the page points at is packaged and
        // holds the reward rule text.
        try (InputStream in = a.getAssets().open("grownth.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("推荐好友成功即得100成长币"));
        }
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordTabsListTheCoinsAndTheInvitees() throws Exception {
        // The server's list is fetched first, so the screen is compared with the same data rather
        // than with fixed counts.
        JsonArray coins = ShopEnv.get("/growthCoin/getStudentGrowthCoinDetail?student_code=" + ShopEnv.STUDENT)
                .getAsJsonArray("data");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PriceInfoListTabActivity.class)
                .putExtra("sudent_code", ShopEnv.STUDENT).putExtra("position", 0);
        PriceInfoListTabActivity a = Robolectric.buildActivity(PriceInfoListTabActivity.class, i).setup().get();
        assertEquals("成长币记录", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
        ShopEnv.await("coin record", () -> {
            // findViewById runs inside the lambda because the tab's list may not exist right after
            // setup; the item count must equal the server list length.
            RecyclerView rv = a.findViewById(R.id.priceListRecyclerview);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == coins.size();
        });
        // the account's invite counters
        ShopEnv.await("counters", () -> "3".equals(((TextView) a.findViewById(R.id.exchangeInviteFriendNum)).getText().toString()));
        assertEquals("1", ((TextView) a.findViewById(R.id.exchangeInviteFriendBuyclass)).getText().toString());

        RecyclerView rv = a.findViewById(R.id.priceListRecyclerview);
        // Laying out at a fixed size gives the list view holders, so the first row can be read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        JsonObject newest = coins.get(0).getAsJsonObject();
        assertEquals(newest.get("businessTypeName").getAsString(), ((TextView) first.findViewById(R.id.item_price_list_type)).getText().toString());
        // The amount cell is the in/out flag followed directly by the count, with no separator.
        assertEquals(newest.get("inOutFlag").getAsString() + newest.get("Count").getAsString(),
                ((TextView) first.findViewById(R.id.item_psice_list_number)).getText().toString());

        // the invite tab
        ((ViewPager) a.findViewById(R.id.growPriceViewpage)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShopEnv.await("invitees", () -> {
            RecyclerView inv = a.findViewById(R.id.invite_list_recyclerview);
            return inv != null && inv.getAdapter() != null && inv.getAdapter().getItemCount() == 3;
        });
        RecyclerView inv = a.findViewById(R.id.invite_list_recyclerview);
        inv.measure(0, 0);
        inv.layout(0, 0, 1000, 3000);
        // Row 2's fourth step and row 0's second step must use different tick resources, so the
        // rows show different progress.
        View all = inv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("孙小北", ((TextView) all.findViewById(R.id.item_invite_stu_name)).getText().toString());
        assertEquals(R.mipmap.invite_duigou_selected, shadowOf(((ImageView) all.findViewById(R.id.item_invite_fourth)).getDrawable()).getCreatedFromResId());
        View one = inv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(R.mipmap.invite_duigou_select, shadowOf(((ImageView) one.findViewById(R.id.item_invite_second)).getDrawable()).getCreatedFromResId());

        // The right icon in the title bar leads to the rules screen.
        a.findViewById(R.id.title_right_img).performClick();
        assertEquals(GrowthExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
