/*
 * Wraps the ranking reply's data array. The item class declares no fields, so each parsed element
 * becomes an object with no values.
 */
package com.example.gsstuone.bean;

import java.util.List;

/**
 * 火爆排行返回体（/banner/hotInfo）：{"code":0,"message":"","data":[...]}
 */
public class HomeHotBean {
    private List<HomeHotBeanData> data;

    public List<HomeHotBeanData> getData() {
        return data;
    }

    public static class HomeHotBeanData {
    }
}
