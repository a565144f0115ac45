/*
 * Dialog subclass with no behaviour of its own; its three constructors pass context, theme
 * resource id, or cancelable flag and cancel listener straight to Dialog.
 */
package com.callerex.gsl.gsl_saas.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class SwitchDialog extends Dialog {

    public SwitchDialog(Context context) {
        super(context);
    }

    public SwitchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SwitchDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
