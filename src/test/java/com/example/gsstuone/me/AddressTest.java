/*
 * Tests the address screens against the server state that MeTestBase exposes. Covered cases are
 * adding an address through the area picker and the form, refusing a short phone number, and
 * picking a list row either for a shop item or for an order. pickArea drives the picker dialog one
 * level at a time, and countNamed counts stored rows by receiver name, so saved data is checked on
 * the server as well as on screen. The order test changes a stored order and strips its consignee
 * fields again in a finally block.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.example.addressUtils.AreaPickerView;
import com.example.gsstuone.R;
import com.example.gsstuone.activity.oneselfModule.AddAdressActivity;
import com.example.gsstuone.activity.oneselfModule.AddressContentActivity;
import com.example.gsstuone.bean.AddressListEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Delivery addresses (list, add with the area picker, pick one for an order or a shop item). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddressTest extends MeTestBase {

    /**
     * Counts rows in the addresses table whose ReceiverName equals name; a row without that field
     * fails with NullPointerException.
     */
    private static int countNamed(MeTestBase t, String name) {
        int n = 0;
        for (JsonObject a : t.state().table("addresses")) {
            if (name.equals(a.get("ReceiverName").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** Opens the picker and taps the rows at the given positions, one level after another. */
    private static AreaPickerView pickArea(AddressContentActivity screen, String... names) {
        // The tap is repeated on each poll until the latest dialog is an AreaPickerView that is
        // showing.
        await(() -> {
            tap(screen.findViewById(R.id.add_address_select_quyu));
            return ShadowDialog.getLatestDialog() instanceof AreaPickerView && ShadowDialog.getLatestDialog().isShowing();
        });
        AreaPickerView picker = (AreaPickerView) ShadowDialog.getLatestDialog();
        // The picker's views come from the com.example.httpclick resources, not the app's R.
        RecyclerView rows = picker.findViewById(com.example.httpclick.R.id.area_picker_recycler);
        for (int level = 0; level < names.length; level++) {
            final String name = names[level];
            // A one-element array carries the found position out of the lambda.
            int[] at = {-1};
            await(() -> {
                for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                    // findViewHolderForAdapterPosition returns null for rows not laid out, so
                    // those are skipped and the wait retries.
                    RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(i);
                    if (h != null && name.equals(((TextView) h.itemView.findViewById(com.example.httpclick.R.id.textview)).getText().toString())) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            });
            rows.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
            // After the first level the city tab should show, after later levels the county tab,
            // and the picker closing also ends the wait. For 广东省, 东莞市 the second pick waits on the
            // county tab or on the closed dialog.
            View next = picker.findViewById(level == 0 ? com.example.httpclick.R.id.area_picker_city : com.example.httpclick.R.id.area_picker_county);
            await(() -> !picker.isShowing() || next.getVisibility() == View.VISIBLE);
        }
        return picker;
    }

    @Test
    public void addressAddedWithTheAreaPickerIsSavedAndListed() {
        AddressContentActivity screen = Robolectric.buildActivity(AddressContentActivity.class).setup().get();
        Dialog picker = pickArea(screen, "广东省", "东莞市");
        await(() -> !picker.isShowing());
        // The chosen levels are joined without a separator in the area field.
        assertEquals("广东省东莞市", ((TextView) screen.findViewById(R.id.add_address_select_quyu)).getText().toString());

        ((EditText) screen.findViewById(R.id.add_address_user_name)).setText("李四");
        ((EditText) screen.findViewById(R.id.add_address_user_tel)).setText("13900001111");
        ((EditText) screen.findViewById(R.id.add_address_user_xx)).setText("东城街道1号");
        tap(screen.findViewById(R.id.baocun_address_btn));
        // The wait for isFinishing comes before the toast and table checks, so they see the
        // finished save.
        await(screen::isFinishing);
        assertEquals("保存成功", toast());
        // Exactly one stored row with this name is expected, so a double save would fail.
        assertEquals(1, countNamed(this, "李四"));

        AddAdressActivity list = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_address);
        await(() -> rows.getAdapter().getItemCount() >= 2);
        boolean shown = false;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(i);
            // The list shows area and street joined, so the new row is found by 广东省东莞市 followed by
            // 东城街道1号.
            if (h != null && ((TextView) h.itemView.findViewById(R.id.item_address_list_xiangxidizhi)).getText().toString().equals("广东省东莞市东城街道1号")) {
                shown = true;
            }
        }
        assertTrue(shown);
    }

    @Test
    public void wrongPhoneIsRefusedAndNothingIsSaved() {
        AddressContentActivity screen = Robolectric.buildActivity(AddressContentActivity.class).setup().get();
        pickArea(screen, "北京市", "北京市", "朝阳区");
        ((EditText) screen.findViewById(R.id.add_address_user_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.add_address_user_tel)).setText("1390000");
        ((EditText) screen.findViewById(R.id.add_address_user_xx)).setText("望京1号");
        tap(screen.findViewById(R.id.baocun_address_btn));
        assertEquals("手机号格式不正确", toast());
        // Zero rows named 王五 shows that the seven-digit number stopped the save.
        assertEquals(0, countNamed(this, "王五"));
    }

    @Test
    public void addressPickedForAShopItemIsHandedBack() {
        // With order_laiyuan 3, the row tap is expected to return result code 21 with the address
        // as the address_bean extra.
        Intent intent = new Intent().putExtra("order_laiyuan", 3);
        AddAdressActivity list = Robolectric.buildActivity(AddAdressActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_address);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_address_layout).performClick();
        assertTrue(list.isFinishing());
        assertEquals(21, shadowOf(list).getResultCode());
        AddressListEntity picked = (AddressListEntity) shadowOf(list).getResultIntent().getSerializableExtra("address_bean");
        assertNotNull(picked);
        assertEquals("1", picked.getId());
    }

    @Test
    public void addressPickedForAnOrderIsBoundToIt() {
        // order_laiyuan 2 with an order_id binds the picked row to that order; the id is a long
        // here but is looked up as the string 20250102 in the table.
        Intent intent = new Intent().putExtra("order_laiyuan", 2).putExtra("order_id", 20250102L);
        AddAdressActivity list = Robolectric.buildActivity(AddAdressActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_address);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // an order placed without an address
        JsonObject order = state().find("orders", "order_id", "20250102");
        try {
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_address_layout).performClick();
            await(list::isFinishing);
            assertEquals(21, shadowOf(list).getResultCode());
            assertEquals("1", order.get("consignee_id").getAsString());
            assertEquals("张爸爸", order.get("consignee_name").getAsString());
            assertEquals("北京市海淀区中关村大街1号", order.get("consignee_address").getAsString());
        } finally {
            // Removing the four consignee fields returns the order to having no address for tests
            // that run later.
            for (String f : new String[] {"consignee_id", "consignee_name", "consignee_phone", "consignee_address"}) {
                order.remove(f);
            }
        }
    }

    @Test
    public void theBackAndAddControlsTheActivityDeclaresDoTheirJobs() throws Exception {
        AddAdressActivity list = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
        // Both add controls must open the form; each getNextStartedActivity removes one Intent, so
        // the second check sees only the second tap's Intent.
        for (String add : new String[] {"addAddress", "addNotAddress"}) {
            click(list.findViewById(AddAdressActivity.class.getMethod(add).getAnnotation(OnClick.class).value()[0]));
            assertEquals(AddressContentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        // The id is read from the OnClick annotation as in the account test, so the check follows
        // the declared back control.
        click(list.findViewById(AddAdressActivity.class.getMethod("backView").getAnnotation(OnClick.class).value()[0]));
        assertTrue(list.isFinishing());
    }
}
