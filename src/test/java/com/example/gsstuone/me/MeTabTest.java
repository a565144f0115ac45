/*
 * Checks the Me tab against the seeded student S10001. The header shows the name and a masked
 * phone, the WeChat-follow row becomes visible, a grid item opens the receipts screen, and logout
 * clears the stored student. Each test first waits, in open, for the student's name, which marks
 * that the profile reply has been applied to the screen.
 */
package com.example.gsstuone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.loginModule.LoginActivity;
import com.example.gsstuone.activity.oneselfModule.MyOneReceiptActivity;
import com.example.gsstuone.activity.oneselfModule.OneSelfTwoActivity;
import com.example.utils.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab (profile header, WeChat-follow row, the grid, logout). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeTabTest extends MeTestBase {

    /**
     * Builds the tab and blocks until the name from the server is shown, so later checks in each
     * test can rely on the header being filled.
     */
    private OneSelfTwoActivity open() {
        OneSelfTwoActivity screen = Robolectric.buildActivity(OneSelfTwoActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.oneself_stu_name);
        await(() -> "张小明".equals(name.getText().toString()));
        return screen;
    }

    @Test
    public void profileHeaderFollowRowAndGridOpenTheirScreens() {
        OneSelfTwoActivity screen = open();
        assertEquals("138****0001", ((TextView) screen.findViewById(R.id.oneself_stu_phone)).getText().toString());
        // 13800000001 does not follow the official account yet
        View follow = screen.findViewById(R.id.oneself_wechat_official_account_layout);
        await(() -> follow.getVisibility() == View.VISIBLE);

        GridView orders = screen.findViewById(R.id.oneself_grid_dingdan);
        // tap waits out the app's double-tap guard before clicking, so the item click that follows
        // is not dropped as too fast.
        tap(orders);
        // Position 4 is the grid entry expected to open MyOneReceiptActivity, and the started
        // intent is read from the activity's shadow.
        orders.performItemClick(null, 4, 4);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOneReceiptActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        OneSelfTwoActivity screen = open();
        tap(screen.findViewById(R.id.oneself_exit_login));
        // Logout asks first, and pressing the dialog's submit button confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit));
        // The tab finishing is the sign that logout has run, so the login intent and the cleared
        // storage are checked only after it.
        await(screen::isFinishing);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // 101 is the slot that logIn in the base class saved the student under. Null shows that
        // logout removed it.
        assertNull(StorageManager.loadStu(101));
    }
}
