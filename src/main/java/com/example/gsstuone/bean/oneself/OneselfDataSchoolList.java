/*
 * Teacher contact built by its constructor. The argument order is phone, then name, and no setter
 * can change either afterwards.
 */
package com.example.gsstuone.bean.oneself;

/**
 * 负责老师：姓名与电话（个人信息 school_manager_phone_list 的一项）
 */
public class OneselfDataSchoolList {
    private String phone;   //电话
    private String name;    //姓名

    public OneselfDataSchoolList(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
