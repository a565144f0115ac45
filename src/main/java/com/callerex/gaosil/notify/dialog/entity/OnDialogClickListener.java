/*
 * A single-method callback that receives the dialog and the tag of the clicked button.
 */
package com.callerex.gaosil.notify.dialog.entity;

/**
 * 弹窗按钮点击，buttonTag 区分按钮
 */
public interface OnDialogClickListener {
    void onClickDialogPanel(LiteDialogInterface dialog, String buttonTag);
}
