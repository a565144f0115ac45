/*
 * Layout helpers for lists, the soft keyboard and bottom sheet dialogs. One helper sizes a
 * ListView to the summed height of all its rows. Others hide the keyboard, either for the focused
 * view or for a list of views. The dialog factories only build a Dialog with a given style, and
 * the showDialogButtom variants then inflate a layout into it, pin its window to the bottom,
 * adjust width, offset or padding, show it, and return the inflated view so the caller can bind
 * it.
 */
package com.example.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.httpclick.R;

import java.util.List;

public class UtilsPopu {

    /*
     * 按所有子项的高度设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no convertView, so every item view is created once per
            // call; this suits short lists.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so each row reports its
            // natural height whatever the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 直接隐藏当前的键盘
     */
    public static void hideSoftKeyboard(Activity context) {
        View localView = context.getCurrentFocus();
        // Does nothing when no view in the Activity has focus, because there is no window token to
        // pass.
        if ((localView != null)) {
            InputMethodManager localInputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            localInputMethodManager.hideSoftInputFromWindow(
                    localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftKeyboard(Context context, List<View> tvs) {
        if (tvs == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View v : tvs) {
            // Each view supplies its own window token, so the views may sit in different windows.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static Dialog getDialogButtom(Context context) {
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        return dialog;
    }

    public static Dialog getDialogButtomNotAnim(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialogTrans);

        return dialog;
    }

    public static Dialog getDialogButtomAnim(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialogHave);

        return dialog;
    }

    public static View showDialogButtom(Dialog dialog, Context context) {
        //构造一个view以便在dialog默认theme中弹出后正常显示
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_down_tan, null);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Because gravity is BOTTOM, y is the gap above the bottom edge, here 16dp converted to
        // pixels.
        lp.y = DensityUtil.dp2px(context, 16);// 设置Dialog距离底部的距离
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();
        return view;
    }

    public static View showDialogButtomListView(Dialog dialog, Context context) {
        //构造一个view以便在dialog默认theme中弹出后正常显示
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_down_tan_listview, null);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width plus a transparent window background lets the layout's own shape show edge to
        // edge; the decor padding below then insets it by 16dp on the left, right and bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setAttributes(lp);
        dialog.getWindow().getDecorView().setPadding(DensityUtil.dp2px(context, 16), 0, DensityUtil.dp2px(context, 16), DensityUtil.dp2px(context, 16));
        dialog.show();
        return view;
    }

    //邀请弹窗
    public static View showDialogInviteButtomListView(Dialog dialog, Context context, int layout) {
        //构造一个view以便在dialog默认theme中弹出后正常显示
        View view = LayoutInflater.from(context).inflate(layout, null);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // The style is applied as the window's animations before the dialog is shown, so it takes
        // effect on this showing; unlike showDialogButtomListView, no decor padding is added.
        dialogWindow.setWindowAnimations(R.style.NoAnimationDialog);  // 设置窗口弹出动画
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setAttributes(lp);
        dialog.show();
        return view;
    }

}
