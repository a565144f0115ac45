/*
 * Call this before reading the file. On false, finish() only schedules the close, so the caller
 * should return without using the path.
 */
package com.example.gsstuone.utils;

import android.app.Activity;

import com.example.utils.FileSizeUtil;
import com.example.utils.Tools;

/**
 * 答题页用到的本地文件（下载的题目数据、音频）不存在时，提示并关闭页面
 */
public class FileNotOrHave {

    /** 文件存在返回 true；否则提示重新下载并关闭 activity */
    public static boolean finishActivity(Activity activity, String path) {
        if (FileSizeUtil.fileIsExists(path)) {
            return true;
        }
        Tools.showInfo(activity, "题目文件不存在，请返回重新下载");
        activity.finish();
        return false;
    }
}
