package com.example.gsstuone.utils;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.BaseActivity;
import com.example.utils.Tools;

import java.io.File;

/**
 * 合同、协议等 PDF 文件的下载：下载到本地后提示保存位置
 */
public class DownLoadUtil {

    /**
     * 下载 url 指向的 PDF，保存为 fileName；下载过程中显示加载框
     */
    public static void downPDFFile(BaseActivity activity, String url, String fileName) {
        if (Tools.isNull(url)) {
            Tools.showInfo(Latte.getApplication(), "文件地址为空");
            return;
        }
        activity.showDialog(activity);
        DownLoadFileUtil.BuilderFile.getInsence()
                .downLoadFile(url, fileName)
                .setDownFileLinstener(new DownLoadFileUtil.DownFileLinstener() {
                    @Override
                    public void fileStart() {
                    }

                    @Override
                    public void fileLoading(long fileSize, long size, boolean isLoading) {
                    }

                    @Override
                    public void fileSuccess(File path) {
                        activity.dissDialog();
                        Tools.showInfo(Latte.getApplication(), "文件已下载至" + path.getAbsolutePath());
                    }

                    @Override
                    public void fileError() {
                        activity.dissDialog();
                        Tools.showInfo(Latte.getApplication(), "文件下载失败，请稍后重试");
                    }
                });
    }
}
