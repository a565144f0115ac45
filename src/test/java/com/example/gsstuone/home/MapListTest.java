/*
 * One test follows MapListActivity from the nearest-first campus list, through the district popup,
 * to the call and navigation intents; another checks the failure toast when the permission answer
 * comes back empty. Rows are read by binding a fresh view holder for a position, so assertions
 * need neither layout nor scrolling. Installing a package named like the map app lets a row tap
 * start navigation in that package.
 */
package com.example.gsstuone.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.activity.homeModule.MapListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The campus list (MapListActivity) lists the campuses nearest first from the fixed
 * position (no privacy consent), narrows them to a district, calls, and hands a campus to a map
 * app for navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapListTest {

    @Before
    public void setUp() throws Exception {
        HomeEnv.app();
    }

    /** Row i as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // The unchecked cast lets createViewHolder and bindViewHolder take the holder type without
        // wildcards.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Each call makes and binds a new holder for position i, so the view is independent of
        // what the RecyclerView has on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.item_map_list_school_name)).getText().toString();
    }

    @Test
    public void campusesNearestFirstThenByDistrictWithCallAndNavigation() throws Exception {
        MapListActivity activity = Robolectric.buildActivity(MapListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_map_list);
        // Four campuses in all, ordered by distance from the fixed position.
        HomeEnv.await("campuses", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("VIP中关村校区", name(list, 0));
        assertEquals("VIP望京校区", name(list, 3));
        // The nearest campus's distance is shown in metres with an m suffix.
        assertEquals("852m", ((TextView) row(list, 0).findViewById(R.id.item_map_list_juli)).getText().toString());

        HomeEnv.click(activity.findViewById(R.id.map_list_down_list));
        HomeEnv.await("districts", () -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        GridView districts = popup.getContentView().findViewById(R.id.select_popu_class_xiao);
        // The district popup offers three choices.
        assertEquals(3, districts.getAdapter().getCount());
        // The view is null, with position 1 and id 2; the header shows the chosen district and the
        // list reloads with only its campuses.
        districts.performItemClick(null, 1, 2);
        assertEquals("朝阳区", ((TextView) activity.findViewById(R.id.map_select_address_qu)).getText().toString());
        HomeEnv.await("campuses of the district", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("VIP望京校区", name(list, 0));

        HomeEnv.click(activity.findViewById(R.id.map_list_school_tel));
        Intent call = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number and places no call itself.
        assertEquals(Intent.ACTION_DIAL, call.getAction());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(activity.getPackageManager()).installPackage(amap);
        // The row is bound fresh from the filtered list, so the tap targets the one remaining
        // campus.
        HomeEnv.click(row(list, 0).findViewById(R.id.item_map_list_school_layout));
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
    }

    @Test
    public void dismissingThePermissionDialogReportsTheFailure() throws Exception {
        MapListActivity activity = Robolectric.buildActivity(MapListActivity.class).setup().get();
        HomeEnv.click(activity.findViewById(R.id.zanwu_quanxian));
        // a dismissed dialog answers with no results at all
        activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[0]);
        // The toast's text is read from R.id.tv of the latest toast.
        assertEquals("权限开启失败", HomeEnv.toast());
    }
}
