/*
 * Holds the grade list from the reply. Code and message are not declared, so only data is read,
 * and each item pairs a numeric id with a display name.
 */
package com.example.gsstuone.bean;

import java.util.List;

/**
 * 年级列表返回体（/user/gradeList）：{"code":0,"message":"","data":[{"id":7,"name":"初一"}]}
 */
public class GetClassBean {
    private List<MyDataList> data;

    public List<MyDataList> getData() {
        return data;
    }

    public static class MyDataList {
        private int id;         //年级id
        private String name;    //年级名称

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
