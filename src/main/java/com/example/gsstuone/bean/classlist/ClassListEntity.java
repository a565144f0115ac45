/*
 * One day's lessons: code and message give status, and data holds the lesson entries in list
 * order. With getters only, parsing fills every field.
 */
package com.example.gsstuone.bean.classlist;

import java.util.List;

/**
 * 上课记录（/lesson/listV3）：某天的课程列表
 */
public class ClassListEntity {
    private int code;
    private String message;
    private List<ClassListData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ClassListData> getData() {
        return data;
    }
}
