package com.callerex.gaosil.notify.dialog.entity;

import android.content.DialogInterface;

/**
 * 轻量弹窗（AbsDialog）对外的接口
 */
public interface LiteDialogInterface extends DialogInterface {
}
