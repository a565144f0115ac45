/*
 * One student from the login list. All three values are strings, and with no setters only parsing
 * fills them.
 */
package com.example.gsstuone.bean;

/**
 * 手机号下的一个学员（/login/getUserList），登录或切换身份时选择
 */
public class LoginSelectData {
    private String uid;     //学员id
    private String uname;   //学员姓名
    private String icon;    //头像

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getIcon() {
        return icon;
    }
}
