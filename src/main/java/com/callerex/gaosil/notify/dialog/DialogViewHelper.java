/*
 * Shared helper for the dialogs: it reports the status bar height used to cap dialog height, and
 * it writes text into views. It is package-private, and getInstance() lazily creates its single
 * instance.
 */
package com.callerex.gaosil.notify.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class DialogViewHelper {

    private DialogViewHelper() {
    }

    private static DialogViewHelper instance;

    public static DialogViewHelper getInstance() {
        if (instance == null) {
            synchronized (DialogViewHelper.class) {
                instance = instance == null ? new DialogViewHelper() : instance;
            }
        }
        return instance;
    }

    /**
     * Reads the platform status_bar_height dimension in pixels, or 0 when the resource is missing.
     * Example: 72 px normally, or 144 px when isFlymeOs4x() returns true.
     */
    int getHeight(Context context) {
        int Height = 0;
        //状态栏的高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            Height = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d(DialogViewHelper.class.getSimpleName(), "statusBarHeight--->" + Height);
        return isFlymeOs4x() ? (Height * 2) : Height;
    }

    /**
     * True only on release 4.4.4 when the incremental build string contains the marker checked
     * here; Build.DISPLAY is tested instead when that string is empty.
     */
    private boolean isFlymeOs4x() {
        if ("4.4.4".equals(Build.VERSION.RELEASE)) {
            String VER_INCREMENTAL = Build.VERSION.INCREMENTAL;
            String display = Build.DISPLAY;
            if (!TextUtils.isEmpty(VER_INCREMENTAL)) {
                return VER_INCREMENTAL.contains("Flyme_OS_4");
            } else {
                return display.contains("Flyme OS 4");
            }
        } else {
            return false;
        }
    }

    /**
     * The text is converted with toString(). EditText is also a TextView, so it first receives the
     * text and then its cursor moves to the end: "abc" puts the cursor at 3. Returns this for
     * chaining.
     */
    DialogViewHelper setText(View view, Object text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text.toString());
        }
        if (view instanceof EditText) {
            ((EditText) view).setSelection(text.toString().length());
        }
        return this;
    }


}
