package com.example.downfile;

/**
 * 题目音频下载进度（主线程回调）
 */
public interface DownFileListener {
    /** 当前文件的字节进度 */
    void loadProgress(long totalCount, long downloadProgress);

    void onFailure();

    void startDown();

    /** 开始下载第几个文件，如 "2/5" */
    void onLoading(String s);

    void onSuccess();
}
