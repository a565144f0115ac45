package com.example.gsstuone.abs;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.example.gsstuone.R;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;

/**
 * 所有页面的基类：网络请求时的加载框、提示，以及App前后台切换的通知（由App转发）
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog mDialog;

    /***************************************************************************
     * 显示或影藏加载框
     **************************************************************************/
    public void showDialog(Activity activity) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (mDialog == null) {
                mDialog = new Dialog(activity, R.style.dialogTrans);
                mDialog.setCancelable(false);
                mDialog.setContentView(R.layout.anim_dialog);
            }
            mDialog.show();
        }
    }

    public void dissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    public void toastshow(String str) {
        Tools.showInfo(this, str);
    }

    /**
     * app 切换到前台
     */
    public void onTaskSwitchToForeground() {
    }

    /**
     * app 切换到后台
     */
    public void onTaskSwitchToBackground() {
    }

    @Override
    protected void onDestroy() {
        dissDialog();
        super.onDestroy();
    }
}
