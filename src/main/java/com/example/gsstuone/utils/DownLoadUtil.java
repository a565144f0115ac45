/*
 * Downloads files through DownLoadFileUtil's shared builder and acts on each one when it
 * completes. downDialog shows a progress dialog and updates its bar and percentage from each
 * loading callback. On success it closes the dialog and hands the file to installApk, which opens
 * the platform package installer. downPDFFile shares a file of that name if one is already present
 * under gaosi_download; otherwise it shows the activity's loading dialog while downloading, then
 * shares the result through ShareUtils. Both close their dialog on failure and show a toast
 * through the application context.
 */
package com.example.gsstuone.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.anzhuang.SDCardUtils;
import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.ExceptionUtil;
import com.example.utils.ShareUtils;
import com.example.utils.Tools;

import java.io.File;

/**
 * 下载：新版本安装包（带进度框，完成后安装）与合同pdf（完成后分享到微信）
 */
public class DownLoadUtil {
    /**
     * Fixed name under which every update download is requested, so each update reuses the same
     * file name.
     */
    private static final String APK_NAME = "gsstuone.apk";

    /**
     * 下载新版本并安装，不可取消
     */
    public static void downDialog(Activity activity, String url) {
        Dialog dialog = Tools.showDialog(activity);
        View view = Tools.showYzmDialog(activity, R.layout.common_dialog_down_progress, dialog);
        ProgressBar progressBar = view.findViewById(R.id.common_down_progress);
        TextView percent = view.findViewById(R.id.common_down_percent);
        // Each call starts a new download through the shared builder; the listener set on it
        // receives progress, success and failure.
        DownLoadFileUtil.BuilderFile.getInsence()
                .downLoadFile(url, APK_NAME)
                .setDownFileLinstener(new DownLoadFileUtil.DownFileLinstener() {
                    @Override
                    public void fileSuccess(File file) {
                        dialog.dismiss();
                        installApk(activity, file);
                    }

                    @Override
                    public void fileLoading(long total, long current, boolean isUploading) {
                        // Percentage by integer division: 512 of 2048 bytes gives 51200 / 2048 =
                        // 25. An unknown or zero total shows 0 instead of dividing by zero.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        progressBar.setProgress(progress);
                        percent.setText(progress + "%");
                    }

                    @Override
                    public void fileStart() {
                    }

                    @Override
                    public void fileError() {
                        // On failure the dialog has to be closed here, because nothing else
                        // dismisses it; the toast uses the application context rather than the
                        // activity.
                        dialog.dismiss();
                        Tools.showInfo(Latte.getApplication(), "下载失败，请稍后重试");
                    }
                });
    }

    private static void installApk(Activity activity, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 7.0起不能把file://交给其他应用，改用FileProvider的content://
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                    : Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            // getUriForFile throws IllegalArgumentException when no FileProvider with the
            // packageName.fileprovider authority covers the file's path, and startActivity throws
            // when nothing handles the intent. Both cases end here, so the install screen simply
            // does not open.
            ExceptionUtil.handle(e);
        }
    }

    /**
     * 下载pdf（已下载过的不再下载）后分享到微信
     */
    public static void downPDFFile(BaseActivity activity, String url, String fileName) {
        // Cache check by name only: if a file of that name already exists under gaosi_download, it
        // is shared without starting a download.
        File file = new File(SDCardUtils.getRootDirectory() + "/gaosi_download/" + fileName);
        if (file.exists()) {
            ShareUtils.shareWechatFriends(activity, file);
            return;
        }
        // Uses the activity's own loading dialog; the success and error callbacks below each call
        // dissDialog to close it.
        activity.showDialog(activity);
        DownLoadFileUtil.BuilderFile.getInsence()
                .downLoadFile(url, fileName)
                .setDownFileLinstener(new DownLoadFileUtil.DownFileLinstener() {
                    @Override
                    public void fileSuccess(File result) {
                        activity.dissDialog();
                        ShareUtils.shareWechatFriends(activity, result);
                    }

                    @Override
                    public void fileLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void fileStart() {
                    }

                    @Override
                    public void fileError() {
                        activity.dissDialog();
                        Tools.showInfo(Latte.getApplication(), "下载失败，请稍后重试");
                    }
                });
    }
}
