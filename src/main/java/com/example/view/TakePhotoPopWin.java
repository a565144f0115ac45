/*
 * A full-width, focusable popup around a given view. An optional close view dismisses it. When
 * built with a context and a receiver, dismiss also unregisters that receiver, once.
 */
package com.example.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹窗：关闭按钮关闭；带广播接收器时关闭后注销
 */
public class TakePhotoPopWin extends PopupWindow {
    private Context mContext;
    private BroadcastReceiver mReceiver;

    public TakePhotoPopWin(View view, View close) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (close != null) {
            // close may be null, and then only outside taps or code close the popup.
            close.setOnClickListener(v -> dismiss());
        }
    }

    public TakePhotoPopWin(View view, View close, Context context, BroadcastReceiver receiver) {
        // The two-argument constructor sets up the window and the close handler first; this one
        // only adds the receiver to unregister.
        this(view, close);
        this.mContext = context;
        this.mReceiver = receiver;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering happens only when both the context and the receiver were given through
        // this four-argument constructor.
        if (mContext != null && mReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That exception is swallowed, so dismiss never fails on it.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
                // 未注册
            }
            // Clearing the receiver means a second dismiss does not try to unregister again.
            mReceiver = null;
        }
    }
}
