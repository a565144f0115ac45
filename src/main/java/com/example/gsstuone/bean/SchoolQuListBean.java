package com.example.gsstuone.bean;

/**
 * 校区所在区县
 */
public class SchoolQuListBean {
    public int id;
    public String name;
}
