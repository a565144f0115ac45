/*
 * num is a String, so the count keeps the reply's text as is.
 */
package com.example.gsstuone.bean;

/**
 * 学习中心测评数量
 */
public class StudyMainData {
    private String num;

    public String getNum() {
        return num;
    }
}
