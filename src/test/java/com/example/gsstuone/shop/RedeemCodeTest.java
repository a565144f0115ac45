/*
 * Opens the item screen for goods id 2 with a coin total passed in the intent, and waits for the
 * server's item details before asserting. The first test passes the real balance, clicks through
 * the confirm dialog, then checks the server's balance and newest order; the second passes 150,
 * below the 200 price, and checks nothing changes. The server keeps state across tests, so each
 * compares the balance before and after instead of fixed numbers.
 */
package com.example.gsstuone.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.shopModule.ExChangeShopActivity;
import com.example.gsstuone.activity.shopModule.ExChangeSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A code-type item (ExChangeShopActivity) is redeemed through the confirm dialog; the coins
 * go, the code is issued, the success screen opens. Too few coins keep the button shut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RedeemCodeTest {

    @Before
    public void setUp() throws Exception {
        ShopEnv.logIn();
    }

    /**
     * The coins passed as totalPrice decide the button state, as the second test shows with 150
     * against a price of 200.
     */
    private ExChangeShopActivity open(int goodsId, int coins) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExChangeShopActivity.class)
                .putExtra("goods_id", goodsId).putExtra("totalPrice", coins);
        ExChangeShopActivity a = Robolectric.buildActivity(ExChangeShopActivity.class, i).setup().get();
        TextView name = a.findViewById(R.id.exchange_shop_info_title_name);
        // The name stays empty until the details reply arrives; the price and details are then
        // read without waiting.
        ShopEnv.await("item details", () -> name.getText().length() > 0);
        return a;
    }

    @Test
    public void confirmingTakesThePriceOffTheBalanceIssuesTheCodeAndOpensTheSuccessScreen() throws Exception {
        // Passing the real balance keeps the screen in step with the server, which then deducts
        // the price.
        int before = ShopEnv.balance();
        ExChangeShopActivity a = open(2, before);
        assertEquals("1对1体验课兑换券", ((TextView) a.findViewById(R.id.exchange_shop_info_title_name)).getText().toString());
        assertEquals("200", ((TextView) a.findViewById(R.id.shop_info_buy_price)).getText().toString());
        assertEquals("凭兑换码到校区前台预约上课", ((TextView) a.findViewById(R.id.exchange_shop_info_details)).getText().toString());
        TextView submit = a.findViewById(R.id.shop_info_submit_exchange);
        assertEquals("确认兑换", submit.getText().toString());

        // The first click only opens the confirm dialog; the order is placed by the dialog's own
        // confirm button.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.submit_shop_exchange_confirm).performClick();

        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it for the
        // assertions below.
        ShopEnv.await("success screen", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ExChangeSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(confirm.isShowing());
        assertEquals("兑换成功", ShopEnv.toast());

        // Exact difference: 500 before must give 300 after; a second order or a different
        // deduction breaks it.
        assertEquals(before - 200, ShopEnv.balance());
        // page 1 with page_size=1 fetches only the latest order, which must be the one just
        // placed.
        JsonObject newest = ShopEnv.get("/goods/getOrderList?student_code=" + ShopEnv.STUDENT + "&page=1&page_size=1")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("1对1体验课兑换券", newest.get("goods_name").getAsString());
        assertEquals("3", newest.get("goods_order_status").getAsString());
        assertTrue(newest.get("batch_number").getAsString().startsWith("DH"));
    }

    @Test
    public void tooFewCoinsShutTheButtonAndNothingIsOrdered() throws Exception {
        int before = ShopEnv.balance();
        // 150 is below the 200 price, so the screen shows the shortage text and makes the button
        // unclickable.
        ExChangeShopActivity a = open(2, 150);
        TextView submit = a.findViewById(R.id.shop_info_submit_exchange);
        assertEquals("成长币不足", submit.getText().toString());
        assertFalse(submit.isClickable());

        // performClick calls the click listener even on an unclickable view, so this checks that
        // the screen itself opens no dialog.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog from earlier work may still be the latest one, so only the absence of the
        // confirm button is checked.
        assertNull(latest == null ? null : latest.findViewById(R.id.submit_shop_exchange_confirm));
        assertEquals(before, ShopEnv.balance());
    }
}
