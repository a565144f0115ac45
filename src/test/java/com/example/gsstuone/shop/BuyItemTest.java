/*
 * Buys one physical item with coins on BuyShopInfoActivity. setUp logs in through ShopEnv, reads
 * the coin balance and opens the screen for goods_id 1 with that balance as totalPrice; the two
 * fields share that activity and balance with the tests. pickAddress plays out the address
 * screen's round trip by hand: it takes the intent started for a result, builds AddAdressActivity
 * from it, taps the first address and feeds the result back. The assertions compare the screen
 * with server state read back through ShopEnv.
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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.AddAdressActivity;
import com.example.gsstuone.activity.shopModule.BuyShopInfoActivity;
import com.example.gsstuone.activity.shopModule.ExChangeSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A physical item (BuyShopInfoActivity) is bought with coins: quantity, an address picked
 * on the address screen, confirm, then the success screen; the coins go and the order is listed
 * with the address. No address, or a total above the balance, is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BuyItemTest {
    private BuyShopInfoActivity activity;
    private int balance;

    @Before
    public void setUp() throws Exception {
        ShopEnv.logIn();
        // Reading the balance first and passing it as totalPrice makes the screen's limit match
        // the server; later checks subtract from this value.
        balance = ShopEnv.balance();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BuyShopInfoActivity.class)
                .putExtra("goods_id", 1).putExtra("totalPrice", balance);
        activity = Robolectric.buildActivity(BuyShopInfoActivity.class, i).setup().get();
        // The title fills in only after the item request returns, so a non-empty title means the
        // detail is loaded.
        ShopEnv.await("item details", () -> text(R.id.item_buyshop_list_title).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the paused main looper runs whatever the click posted, so the text checked next
        // is already updated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the address screen the way the buy screen does and picks its first address. */
    private void pickAddress() {
        click(R.id.buy_shaop_address_select);
        // The address screen is not started for real; its recorded intent is built into an
        // AddAdressActivity below.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddAdressActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The buy screen must mark its request with order_laiyuan 3, and the address screen
        // receives this same intent.
        assertEquals(3, asked.intent.getIntExtra("order_laiyuan", 0));
        ActivityController<AddAdressActivity> addresses = Robolectric.buildActivity(AddAdressActivity.class, asked.intent).setup();
        RecyclerView rv = addresses.get().findViewById(R.id.recycler_address);
        ShopEnv.await("addresses", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // Measuring and laying out at a fixed size lets the RecyclerView create view holders;
        // without a layout, findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_address_layout).performClick();
        // Picking an address finishes the address screen, which is what makes its result code and
        // result intent readable.
        assertTrue(addresses.get().isFinishing());
        // Passing back the same request intent, with the address screen's result, delivers it to
        // the buy screen as its activity result.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(addresses.get()).getResultCode(),
                shadowOf(addresses.get()).getResultIntent());
    }

    @Test
    public void quantityAndAddressMakeAnOrderThatTakesTheCoins() throws Exception {
        assertEquals("星学笔记本", text(R.id.item_buyshop_list_title));
        assertEquals("50", text(R.id.shop_info_buy_price));
        assertEquals("确认兑换", text(R.id.shop_info_submit_exchange));

        // Decrementing at 1 leaves the quantity at 1: it never drops below one.
        click(R.id.item_buyshop_info_del);
        assertEquals("1", text(R.id.item_buyshop_info_num));
        click(R.id.item_buyshop_info_add);
        assertEquals("2", text(R.id.item_buyshop_info_num));
        assertEquals("共2件", text(R.id.shop_info_buy_num));
        // The price follows the quantity: 2 × 50 = 100 coins.
        assertEquals("100", text(R.id.shop_info_buy_price));

        // no address yet
        click(R.id.shop_info_submit_exchange);
        assertEquals("请先选择收货地址", ShopEnv.toast());
        Dialog none = ShadowDialog.getLatestDialog();
        // No confirm dialog may appear; the null check also covers the case where no dialog was
        // ever created.
        assertNull(none == null ? null : none.findViewById(R.id.submit_shop_exchange_confirm));

        pickAddress();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_shaop_address_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_shaop_address_select).getVisibility());
        String nameAndPhone = text(R.id.order_xq_address_name_phone);
        // Name and phone are joined by four spaces; the text is kept for comparing with the stored
        // order address below.
        assertTrue(nameAndPhone, nameAndPhone.contains("    "));

        click(R.id.shop_info_submit_exchange);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.submit_shop_exchange_confirm).performClick();
        Intent[] next = new Intent[1];
        // The array slot lets the lambda keep the intent it took, because getNextStartedActivity
        // removes it from the queue.
        ShopEnv.await("success screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(ExChangeSuccessActivity.class.getName()));
        // The buy screen finishes itself once the success screen starts.
        assertTrue(activity.isFinishing());

        // Two items at 50 coins each took 100 coins from the balance.
        assertEquals(balance - 100, ShopEnv.balance());
        JsonObject newest = ShopEnv.get("/goods/getOrderList?student_code=" + ShopEnv.STUDENT + "&page=1&page_size=1")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("星学笔记本", newest.get("goods_name").getAsString());
        assertEquals("2", newest.get("num").getAsString());
        assertEquals("1", newest.get("goods_order_status").getAsString());
        // The stored address starts with name and phone joined by a hyphen instead of the four
        // spaces, followed by another hyphen and the rest.
        assertTrue(newest.get("address").getAsString().startsWith(nameAndPhone.replace("    ", "-") + "-"));
    }

    @Test
    public void aTotalAboveTheBalanceShutsTheButtonUntilTheQuantityComesDown() {
        // For example, with a balance of 230, most is 4: four clicks from 1 give 5 items costing
        // 250, which is above the balance.
        int most = balance / 50;
        for (int n = 1; n <= most; n++) {
            click(R.id.item_buyshop_info_add);
        }
        assertEquals(String.valueOf(most + 1), text(R.id.item_buyshop_info_num));
        assertEquals("成长币不足", text(R.id.shop_info_submit_exchange));
        // Above the balance, the button shows the insufficient-coins text and ignores clicks.
        assertFalse(activity.findViewById(R.id.shop_info_submit_exchange).isClickable());

        click(R.id.item_buyshop_info_del);
        // One step down, the total (most × 50) fits the balance again and the button is restored.
        assertEquals(String.valueOf(most * 50), text(R.id.shop_info_buy_price));
        assertEquals("确认兑换", text(R.id.shop_info_submit_exchange));
        assertTrue(activity.findViewById(R.id.shop_info_submit_exchange).isClickable());
    }
}
