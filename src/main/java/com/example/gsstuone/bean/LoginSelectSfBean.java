/*
 * Wraps the student list; the reply's code and message are not read.
 */
package com.example.gsstuone.bean;

import java.util.List;

/**
 * 学员列表返回体：{"code":0,"message":"","data":[学员]}
 */
public class LoginSelectSfBean {
    private List<LoginSelectData> data;

    public List<LoginSelectData> getData() {
        return data;
    }
}
