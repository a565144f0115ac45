/*
 * Holds the logged-in student's ids, name, phones, token, icon and grade as parsed; type is the
 * only field with a setter, so it is the one value callers can change afterward.
 */
package com.example.stuInfo;

/**
 * 登录学员信息（登录接口返回的data，本地保存在storage文件或user_info中）
 */
public class StudentData {
    private String uid;
    private String student_code;
    private String uname;
    private String login_phone;
    private String token;
    private String icon;
    /**
     * 登录类型：1、2进入首页，3完善信息
     */
    private int type;
    /**
     * grade_id and type are primitives, so an absent value reads as 0, which is none of the
     * documented login types.
     */
    private int grade_id;
    private String grade_name;
    private String phone_for_refund;

    public String getUid() {
        return uid;
    }

    public String getStudent_code() {
        return student_code;
    }

    public String getUname() {
        return uname;
    }

    public String getLogin_phone() {
        return login_phone;
    }

    public String getToken() {
        return token;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getPhone_for_refund() {
        return phone_for_refund;
    }
}
