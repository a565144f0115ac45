/*
 * Shows a full-screen bottom popup listing schools, lets the user pick one, and reports the pick
 * through a static listener. The list starts empty and is filled in place by a
 * SchoolAddressNetUtil callback. When AppCheckPermission.locationPermission returns true, the
 * request uses empty coordinates. Otherwise it waits for a network-provider fix from LocationUtils
 * and sends that longitude and latitude. A single AtomicReference holds the current pick and is
 * shared by the row-click, confirm-button and list-loaded callbacks.
 */
package com.example.gsstuone.data;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.adapter.SelectMapListAdapter;
import com.example.gsstuone.bean.MapListDataEntity;
import com.example.utilMap.LocationUtils;
import com.example.utils.AppCheckPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SchoolListPopWin {

    /**
     * Static, so it is shared by every popup this class opens; the last value set wins. If it is
     * null when the confirm button is tapped, nothing happens and the popup stays open.
     */
    private static SelectSchoolListener mSelectSchoolListener;

    /**
     * Provider name handed to LocationUtils.addLocationListener for the location path.
     */
    private static final String NETWORK_PROVIDER = "network";

    public interface SelectSchoolListener {
        void selectSchool(MapListDataEntity mapListDataEntity, int position);
    }

    /**
     * i is the row to preselect and is handed to the adapter before any data arrives.
     * finalMContext is cast to BaseActivity when the list is requested, so any other Activity
     * fails there with a ClassCastException.
     */
    public static void showSchoolList(LinearLayoutCompat linearLayout, Activity finalMContext, int i) {
        // A holder is used because the lambdas below cannot reassign a local variable. It starts
        // empty, so confirming before any pick or load does nothing.
        AtomicReference<MapListDataEntity> mapListDataEntity = new AtomicReference<>();
        View inflate = LayoutInflater.from(finalMContext).inflate(R.layout.select_school_tankuang, null, false);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The adapter keeps this same list. The load callbacks clear and refill it rather than
        // replacing it, so notifyDataSetChanged picks up the new rows.
        List<MapListDataEntity> listDatas = new ArrayList<>();
        AppCompatImageView closePop = inflate.findViewById(R.id.select_school_address_close);
        RecyclerView rv = inflate.findViewById(R.id.select_school_address_list);
        AppCompatButton btn = inflate.findViewById(R.id.select_school_submit_btn);
        rv.setLayoutManager(new LinearLayoutManager(finalMContext));
        SelectMapListAdapter selectMapListAdapter = new SelectMapListAdapter(finalMContext, R.layout.item_select_school, listDatas);
        if (rv.getAdapter() == null) {
            rv.setAdapter(selectMapListAdapter);
            // Only the row highlight is set here. The entity for this row is stored later, once
            // the list arrives and the index is in range.
            selectMapListAdapter.setPosi(i);
        }
        selectMapListAdapter.setOnItemClickListener((mapListDataEntity1, position) -> {
            // Moves the highlight to the tapped row and records its entity, so the confirm button
            // sends both the row and its index.
            selectMapListAdapter.setPosi(position);
            mapListDataEntity.set(mapListDataEntity1);
            selectMapListAdapter.notifyDataSetChanged();//选择学校列表
        });
        btn.setOnClickListener(view -> {//确认选择学校
            MapListDataEntity entity = mapListDataEntity.get();
            // With no school chosen yet (empty list, or the preselected row is not in it) the tap
            // is ignored.
            if (entity != null && mSelectSchoolListener != null) {
                mSelectSchoolListener.selectSchool(entity, selectMapListAdapter.getPosi());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The popup is shown before the network or location request starts, so the list appears
        // empty until the response fills it.
        initPopupWindow(popupWindow, closePop, inflate, finalMContext);
        if (AppCheckPermission.locationPermission(finalMContext)) {
            // Both coordinates are empty strings on this path.
            SchoolAddressNetUtil.Builder.setInstance((BaseActivity) finalMContext).getSchoolAddressList("", "").setOnSchoolListListener(mapListDataEntities -> {
                listDatas.clear();
                listDatas.addAll(mapListDataEntities);
                // Matches the preselected position, so confirming without a tap returns that row's
                // entity.
                int posi = selectMapListAdapter.getPosi();
                if (posi >= 0 && posi < listDatas.size()) {
                    mapListDataEntity.set(listDatas.get(posi));
                }
                selectMapListAdapter.notifyDataSetChanged();
            });

        } else {
            // The listener stays registered until a list arrives, an error is reported, or the
            // popup is closed.
            LocationUtils.INSTANCE.addLocationListener(finalMContext, NETWORK_PROVIDER, new LocationUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(@Nullable Location location) {
                    // A fix that arrives after the popup was dismissed, or a null location, starts
                    // no request.
                    if (popupWindow.isShowing() && location != null) {
                        SchoolAddressNetUtil.Builder.setInstance((BaseActivity) finalMContext).getSchoolAddressList(location.getLongitude() + "", location.getLatitude() + "").setOnSchoolListListener(mapListDataEntities -> {
                            listDatas.clear();
                            listDatas.addAll(mapListDataEntities);
                            int posi = selectMapListAdapter.getPosi();
                            if (posi >= 0 && posi < listDatas.size()) {
                                mapListDataEntity.set(listDatas.get(posi));
                            }
                            selectMapListAdapter.notifyDataSetChanged();
                            // Unregisters only after a list has loaded, so later location fixes do
                            // not trigger repeat requests.
                            LocationUtils.INSTANCE.unRegisterListener(finalMContext);
                        });

                    }
                }


                @Override
                public void onEorrLocation() {
                    // On a location error the listener is removed and the list stays empty.
                    LocationUtils.INSTANCE.unRegisterListener(finalMContext);
                }
            });
        }
    }

    /**
     * view is the close icon and viewById is the inflated root, which is also the popup content.
     */
    private static void initPopupWindow(PopupWindow popupWindow, View
            view, View viewById, Activity finalMContext) {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow的内容区域是否可触摸
        popupWindow.setTouchable(true);
        // Focusable lets the popup take key input, so the back key dismisses it as well.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_bg);
        // Every way of closing, including the back key and outside taps, ends here, so the
        // location listener is always dropped on dismiss.
        popupWindow.setOnDismissListener(() -> LocationUtils.INSTANCE.unRegisterListener(finalMContext));
        popupWindow.showAtLocation(viewById, Gravity.BOTTOM, 0, 0);
        view.setOnClickListener(v -> {
            popupWindow.dismiss();
            LocationUtils.INSTANCE.unRegisterListener(finalMContext);
        });

        viewById.setOnTouchListener((v, event) -> {
            // Compares the touch's y inside the root view with the root's own top offset. A
            // release above that offset closes the popup.
            int top = viewById.getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top) {
                    popupWindow.dismiss();
                    LocationUtils.INSTANCE.unRegisterListener(finalMContext);
                }
            }
            // Returning true consumes every touch on the root. Taps reach the child views only
            // when those children handle them first.
            return true;
        });
    }

    /**
     * Must be set before the user confirms. Set it before calling showSchoolList so no confirm tap
     * is lost.
     */
    public static void setSelectSchoolListener(SelectSchoolListener selectSchoolListener) {
        mSelectSchoolListener = selectSchoolListener;
    }

}
