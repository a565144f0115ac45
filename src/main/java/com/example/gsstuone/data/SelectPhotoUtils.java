/*
 * Static helpers that open a bottom-anchored popup or dialog on an activity: two photo pickers, a
 * grade picker and an advertisement dialog. Each photo option either calls a Permission helper,
 * leaving the popup open, or opens the image grid (request code 1002) or the ImgUtil camera or
 * album, and then dismisses the popup. The grade picker sets the chosen grade's name on the given
 * TextView and reports the grade through a listener held in a static field. The ad dialog loads
 * its image with Glide and reports ignores and clicks through AdvDataNetUtil before it closes.
 */
package com.example.gsstuone.data;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.adapter.SelectClassPopuAdapter;
import com.example.gsstuone.bean.OpenScreen;
import com.example.gsstuone.bean.SelectTitleClassListBean;
import com.example.stuInfo.StudentData;
import com.example.utils.AppCheckPermission;
import com.example.utils.ImgUtil;
import com.example.utils.Permission;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.TakePhotoPopWin;
import com.lzy.imagepicker.ui.ImageGridActivity;

public class SelectPhotoUtils {

    /**
     * The field is static so that the static homeSelectClassLayout can read it, and the instance
     * setter writes it. While it is null, grade picks are not reported.
     */
    private static OnClickItemDataListener mOnClickItemDataListener;

    /**
     * 选择图片/拍照(网络更新图片)
     *
     * @param activity 上下文
     * @param layout   背景
     * @param imgPath  基地址
     */
    public static void selectLayoutPhoto(Activity activity, View layout, String imgPath) {
        // Both option rows and the close icon are looked up in this inflated view, so the layout
        // must contain those ids.
        View view = LayoutInflater.from(activity).inflate(R.layout.select_photo, null);
        AppCompatImageView close = view.findViewById(R.id.yuyue_class_close);
        TakePhotoPopWin window = new TakePhotoPopWin(view, close);

        //PopupWindow在屏幕底部居中显示
        window.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        LinearLayoutCompat photo = view.findViewById(R.id.select_photo_pz);
        LinearLayoutCompat album = view.findViewById(R.id.select_photo_xc);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above, a true result from setReadSdAndAUDIO sends the user to
                // permissionUpdatePhoto and the popup stays open. Otherwise the grid opens with
                // TAKE set to true, and its result comes back to the activity with code 1002.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (AppCheckPermission.setReadSdAndAUDIO()) {
                        Permission.permissionUpdatePhoto(activity);
                    } else {
                        Intent intent = new Intent(activity, ImageGridActivity.class);
                        intent.putExtra("TAKE", true);
                        activity.startActivityForResult(intent, 1002);
                        window.dismiss();
                    }
                } else {
                    Intent intent = new Intent(activity, ImageGridActivity.class);
                    intent.putExtra("TAKE", true);
                    activity.startActivityForResult(intent, 1002);
                    window.dismiss();
                }
            }
        });
        album.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the photo row, but the intent has no TAKE extra. Both rows
                        // use code 1002, so the result handler cannot tell them apart by the
                        // request code alone.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (AppCheckPermission.setReadSdAndAUDIO()) {
                                Permission.permissionUpdatePhoto(activity);
                            } else {
                                activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), 1002);
                                window.dismiss();
                            }
                        } else {
                            activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), 1002);
                            window.dismiss();
                        }
                    }
                });
    }

    /**
     * This variant skips the image grid and goes to ImgUtil's camera or album; imgPath is passed
     * only to openCamera.
     */
    public static void selectLayoutPhotoSpit(Activity activity, View layout, String imgPath) {
        View view = LayoutInflater.from(activity).inflate(R.layout.select_photo, null);
        AppCompatImageView close = view.findViewById(R.id.yuyue_class_close);
        TakePhotoPopWin window = new TakePhotoPopWin(view, close);
        //PopupWindow在屏幕底部居中显示
        window.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        LinearLayoutCompat photo = view.findViewById(R.id.select_photo_pz);
        LinearLayoutCompat album = view.findViewById(R.id.select_photo_xc);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA);
                // The camera opens only when CAMERA is granted and loginPermission returns false.
                // If either condition fails, the user is sent to permissionSelectPhoto and the
                // popup stays open.
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED
                        || AppCheckPermission.loginPermission()) {
                    Permission.permissionSelectPhoto(activity);
                } else {
                    ImgUtil.openCamera(activity, imgPath);
                    window.dismiss();
                }
            }
        });
        album.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The album checks only loginPermission and does not check CAMERA. When it
                        // returns true, the user is sent to Permission.permission, not
                        // permissionSelectPhoto.
                        if (AppCheckPermission.loginPermission()) {
                            Permission.permission(activity);
                        } else {
                            ImgUtil.openAlbum(activity);
                            window.dismiss();
                        }
                    }
                });
    }

    /**
     * Shows a popup that was already built, anchored at the bottom centre of layout. It can
     * redisplay the popup returned by the overload below.
     */
    public static void homeSelectClassLayout(TextView layout,
                                             TakePhotoPopWin popupWindow) {
        popupWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Builds the grade picker but does not show it; pos is handed to the adapter through setPos as
     * the initial selection.
     */
    public static TakePhotoPopWin homeSelectClassLayout(Activity activity, TextView layout,
                                                        int pos) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_select_class, null);

        AppCompatImageView close = view.findViewById(R.id.yuyue_class_close);
        GridView gridView = view.findViewById(R.id.grid_select_class);

        TakePhotoPopWin popupWindow = new TakePhotoPopWin(view, close);
        // setSelectTitleClass builds a new twelve-item list on each call, so the adapter and the
        // click handler each hold their own copy. They still line up because the contents never
        // change.
        SelectClassPopuAdapter adapter = new SelectClassPopuAdapter(activity, R.layout.item_select_class_data, StatusData.setSelectTitleClass());
        adapter.setPos(pos);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
            layout.setText(StatusData.setSelectTitleClass().get(i).getGradeName());
            // The adapter gets the grade's id, not the grid index i. For example, tapping the
            // first cell shows 一年级 and calls setPos(1).
            adapter.setPos(StatusData.setSelectTitleClass().get(i).getId());
            if (mOnClickItemDataListener != null) {
                mOnClickItemDataListener.getClassName(StatusData.setSelectTitleClass().get(i));
            }
            adapter.notifyDataSetChanged();
            popupWindow.dismiss();
        });
        return popupWindow;

    }

    /**
     * activity must be a BaseActivity, because both click handlers cast it before calling
     * AdvDataNetUtil.
     */
    public static void advDialog(Activity activity, OpenScreen openScreen) {
        Dialog dialog = Tools.showDialog(activity);
        View viewv = Tools.showYzmDialog(activity, R.layout.home_guanggao, dialog);
        AppCompatImageView imageHomeView = viewv.findViewById(R.id.adv_home_img);
        AppCompatImageView imageClose = viewv.findViewById(R.id.adv_home_img_close);

        // DiskCacheStrategy.ALL keeps both the original and the transformed image in Glide's disk
        // cache.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(openScreen.getPhone_img()).apply(options).into(imageHomeView);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog counts an ignore for this ad's id and then dismisses it.
                AdvDataNetUtil.Companion.getInstance((BaseActivity) activity).countIgnoreNum(openScreen.getId());
                dialog.dismiss();
            }
        });
        imageHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If Tools.isNull rejects the link, a tap does nothing: no click is counted and
                // the dialog stays open.
                if (!Tools.isNull(openScreen.getLink_url())) {
                    StudentData data;
                    data = StorageManager.loadStu(101);
                    AdvDataNetUtil.Companion.getInstance((BaseActivity) activity).countClickNum(openScreen.getId());
                    Intent intent = new Intent(activity, HomeWebActivity.class);
                    intent.putExtra("title", openScreen.getName());
                    // The student's token, name and code are appended with & when the link already
                    // has a ?, and with ? otherwise. For example, x?a=1 becomes
                    // x?a=1&token=…&symbol=2.
                    if (openScreen.getLink_url().indexOf("?") != -1) {
                        intent.putExtra("url", openScreen.getLink_url() + "&token=" + data.getToken() + "&studentName=" + data.getUname() + "&studentCode=" + data.getStudent_code() + "&symbol=2");
                    } else {
                        intent.putExtra("url", openScreen.getLink_url() + "?token=" + data.getToken() + "&studentName=" + data.getUname() + "&studentCode=" + data.getStudent_code() + "&symbol=2");
                    }
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

    }
    /**
     * This instance method writes the static field, so setting the listener through any instance,
     * including one from getInstance, applies to every later pick.
     */
    public void setOnClickItemDataListener(OnClickItemDataListener mOnClickItemDataListener) {
        SelectPhotoUtils.mOnClickItemDataListener = mOnClickItemDataListener;
    }
    public static SelectPhotoUtils getInstance() {
        return new SelectPhotoUtils();
    }

    /**
     * Receives the full bean of the grade the user tapped.
     */
    public interface OnClickItemDataListener {
        void getClassName(SelectTitleClassListBean selectTitleClassListBean);
    }
}
