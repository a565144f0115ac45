/*
 * Inflates a layout into a focusable popup that spans the full width and wraps its content height.
 * Taps outside the popup dismiss it.
 */
package com.example.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 筛选下拉弹窗：整宽，点外部关闭
 */
public class PopupWindowGS extends PopupWindow {

    public PopupWindowGS(Activity activity, int layoutId) {
        // The null parent means the layout root's own layout params are not applied; the popup's
        // size comes from the arguments. The last argument, true, makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A background drawable is set, fully transparent, so the popup draws nothing extra behind
        // its content while outside touches close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
