/*
 * Holds a user's profile for the personal-info screen as private fields with getters and setters
 * that store and return values unchanged. Several ints act as flags whose meaning comes from the
 * field comments. Nothing here restricts them to the listed values.
 */
package com.example.gsstuone.bean.oneself;

import java.util.List;

/***
 * @description 首页-我的-个人信息
 */
public class OneselfData {

    private String uid;             //用户id
    private String uname;           //用户名字
    /**
     * An unset usex reads as 0, the value listed for female, so a missing value and that choice
     * look the same. is_perfect, show_repair_flag and sure_state likewise default to 0.
     */
    private int    usex;       //用户性别（0 女 1 男  2 保密）
    private String login_phone;   //登陆手机号
    private int grade_id;      //年级id
    private String grade_name;  //年级名称
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made through either side alter this object's state. The list is null until set.
     */
    private List<OneselfDataSchoolList> school_manager_phone_list;       //负责老师列表 class OneselfDataSchoolList
    private String icon;        //补课页面分享用的图标
    /**
     * is_perfect is an int flag, so code reading it must test for 1 rather than treat it as a
     * boolean.
     */
    private int is_perfect;       //是否完善个人信息 1是 0否
    private int show_repair_flag;  //是否展示补课入口 1 是   0 否
    private String school_term;        //学期id
    private int sure_state;         //0展示确定按钮 1展示切换账户按钮

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }


    public void setUsex(int usex) {
        this.usex = usex;
    }

    public int getUsex() {
        return usex;
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    public String getLogin_phone() {
        return login_phone;
    }


    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setSchool_manager_phone_list(List<OneselfDataSchoolList> school_manager_phone_list) {
        this.school_manager_phone_list = school_manager_phone_list;
    }

    public List<OneselfDataSchoolList> getSchool_manager_phone_list() {
        return school_manager_phone_list;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(int is_perfect) {
        this.is_perfect = is_perfect;
    }

    public int getSure_state() {
        return sure_state;
    }

    public void setSure_state(int sure_state) {
        this.sure_state = sure_state;
    }

    public String getSchool_term() {
        return school_term;
    }

    public void setSchool_term(String school_term) {
        this.school_term = school_term;
    }

    public int getShow_repair_flag() {
        return show_repair_flag;
    }

    public void setShow_repair_flag(int show_repair_flag) {
        this.show_repair_flag = show_repair_flag;
    }

}
