/*
 * Days with lessons: code and message report status, and data lists date strings, so an empty list
 * means no day gets a mark.
 */
package com.example.gsstuone.bean.classWeek;

import java.util.List;

/**
 * 有课的日期（/lesson/hasLesson/v2）：data 为 "yyyy-MM-dd" 的日期列表，日历上据此加点
 */
public class ClassHaveDateBean {
    private int code;
    private String message;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
