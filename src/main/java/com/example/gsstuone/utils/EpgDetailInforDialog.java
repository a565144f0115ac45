/*
 * Builds a dialog whose only content is an ImageView that Glide fills from the URL. A tap on the
 * image closes the dialog, and setDialogLocation stretches the window to full screen.
 */
package com.example.gsstuone.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 全屏查看题目图片，点击关闭
 */
public class EpgDetailInforDialog extends Dialog {

    public EpgDetailInforDialog(Context context, int themeResId, String imageUrl) {
        super(context, themeResId);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dismiss());
        // The image fills the content area, and FIT_CENTER keeps the picture's aspect ratio inside
        // it.
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading is asynchronous, so the dialog may show empty until the picture arrives.
        Glide.with(context).load(imageUrl).into(image);
    }

    /** 铺满屏幕居中显示 */
    public void setDialogLocation() {
        Window window = getWindow();
        // getWindow can return null, in which case sizing is skipped.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
