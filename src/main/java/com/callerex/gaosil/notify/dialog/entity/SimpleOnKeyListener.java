/*
 * A key listener that returns false for every key, so the dialog's own key handling still runs.
 */
package com.callerex.gaosil.notify.dialog.entity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 弹窗按键监听，默认不消费按键
 */
public class SimpleOnKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
