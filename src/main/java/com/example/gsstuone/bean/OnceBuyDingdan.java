/*
 * Holds one result record: ids, a message, several int codes, a contract code string, a teacher
 * phone and a list of TeacherList entries, each behind a getter and setter. No value is derived
 * from another, and nothing is validated.
 */
package com.example.gsstuone.bean;

import java.util.List;

public class OnceBuyDingdan {
    /**
     * 订单id
     */
    private long id;

    /**
     * 消息提示
     */
    private String msg;

    /**
     * result_type is a primitive int, so it reads 0 when never set.
     */
    private int result_type;

    /**
     * npay_biz_id is an int while id and nbiz_id are longs; a value above 2147483647 can't be
     * stored in this field.
     */
    private int npay_biz_id;

    private int class_type;

    private long nbiz_id;

    /**
     * scontract_code is a plain String with no format check.
     */
    private String scontract_code;

    /**
     * teacher_phone is a single value kept apart from teacher_list; it is not taken from the
     * list's entries.
     */
    private String teacher_phone;

    /**
     * teacher_list stays null until setTeacher_list runs, so callers must null-check it before
     * iterating.
     */
    private List<TeacherList> teacher_list;

    /**
     * Setters store their argument without any check.
     */
    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public int getResult_type() {
        return result_type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setTeacher_phone(String teacher_phone) {
        this.teacher_phone = teacher_phone;
    }

    public String getTeacher_phone() {
        return teacher_phone;
    }

    public void setNbiz_id(long nbiz_id) {
        this.nbiz_id = nbiz_id;
    }

    public long getNbiz_id() {
        return nbiz_id;
    }

    public int getClass_type() {
        return class_type;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public void setNpay_biz_id(int npay_biz_id) {
        this.npay_biz_id = npay_biz_id;
    }

    public int getNpay_biz_id() {
        return npay_biz_id;
    }

    public void setScontract_code(String scontract_code) {
        this.scontract_code = scontract_code;
    }

    public String getScontract_code() {
        return scontract_code;
    }

    public List<TeacherList> getTeacher_list() {
        return teacher_list;
    }

    /**
     * Stores the list reference itself, so later changes the caller makes to that list are seen
     * through getTeacher_list.
     */
    public void setTeacher_list(List<TeacherList> teacher_list) {
        this.teacher_list = teacher_list;
    }
}
