/*
 * Only data is mapped; the reply's code and message are not read.
 */
package com.example.gsstuone.bean.newest;

/**
 * 最近一节课返回体（/lesson/newestV2V1）：有课时 data 为对象，无课时为空数组
 */
public class HomeClassBean {
    private HomeClassData data;

    public HomeClassData getData() {
        return data;
    }
}
