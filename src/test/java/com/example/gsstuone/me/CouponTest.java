/*
 * Checks that the coupon screen's tabs list the student's coupons: two in the DisCountListFragment
 * tab on opening, and one in the DisCountSxListFragment tab after tapping
 * discount_list_linearLayout3. list finds an attached fragment of the given class that has a view
 * and returns its fragment_listview, and title waits for one row's holder and reads its title
 * text.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.countMoudle.DisCountListFragment;
import com.example.gsstuone.activity.countMoudle.DisCountSxListFragment;
import com.example.gsstuone.activity.countMoudle.DiscountListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Coupons in three tabs (unused, used, expired). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponTest extends MeTestBase {

    /**
     * Returns null until a fragment of that class is attached with a view, so every caller checks
     * for null before touching the adapter.
     */
    private static RecyclerView list(DiscountListActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // isInstance also accepts subclasses, and the first match with a view is used.
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.fragment_listview);
            }
        }
        return null;
    }

    private static String title(RecyclerView rows, int position) {
        // Rows exist only once the RecyclerView has laid them out, so the holder is awaited before
        // its title is read.
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_discount_title)).getText().toString();
    }

    @Test
    public void eachTabListsTheStudentsCouponsInThatState() {
        DiscountListActivity screen = Robolectric.buildActivity(DiscountListActivity.class).setup().get();
        // The list is looked up again inside the condition because the fragment and its view may
        // appear only after the screen has loaded.
        await(() -> list(screen, DisCountListFragment.class) != null && list(screen, DisCountListFragment.class).getAdapter().getItemCount() == 2);
        RecyclerView unused = list(screen, DisCountListFragment.class);
        // contains lets the title carry other text around the coupon name without failing the
        // check.
        assertTrue(title(unused, 0).contains("春季续费满减券"));
        assertTrue(title(unused, 1).contains("无门槛课时券"));

        tap(screen.findViewById(R.id.discount_list_linearLayout3));
        // The second tab's fragment may be created only after the tap, so it is looked up anew on
        // each check until its single row is there.
        await(() -> list(screen, DisCountSxListFragment.class) != null && list(screen, DisCountSxListFragment.class).getAdapter().getItemCount() == 1);
        assertTrue(title(list(screen, DisCountSxListFragment.class), 0).contains("新学员无门槛券"));

    }
}
