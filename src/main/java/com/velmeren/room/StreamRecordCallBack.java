package com.velmeren.room;

/**
 * 流录制结果：code 为 0 成功，path 为录制文件地址
 */
public interface StreamRecordCallBack {
    /**
     * Only code 0 means success; check it before using path.
     */
    void callback(int code, String path);
}
