/*
 * Holds one result with a nested SelectClassListData, a teacher phone, two boolean flags, a price
 * string and a message, each behind a getter and setter. The class is Serializable, so serializing
 * an instance also serializes course_detail. If course_detail is non-null and its class is not
 * Serializable, Java serialization fails with NotSerializableException.
 */
package com.example.gsstuone.bean;

import com.example.gsstuone.bean.selectclasslist.SelectClassListData;

import java.io.Serializable;

/**
 * 描述：  开课
 */
public class StartingClassData  implements Serializable {

    /**
     * Stays null until setCourse_detail runs, so callers must null-check it before reading its
     * members.
     */
    private SelectClassListData course_detail;
    private String teacher_phone;
    /**
     * jump_class and if_pay are primitive booleans, so they read false when never set.
     */
    private boolean jump_class;
    /**
     * jump_class_price is text; callers must parse it to do arithmetic and handle null or
     * non-numeric values.
     */
    private String jump_class_price;
    private boolean if_pay;
    private String msg;

    public void setCourse_detail(SelectClassListData course_detail) {
        this.course_detail = course_detail;
    }

    public SelectClassListData getCourse_detail() {
        return course_detail;
    }



    public void setJump_class(boolean jump_class) {
        this.jump_class = jump_class;
    }

    /**
     * Returns the primitive flag directly; there is no separate isJump_class accessor.
     */
    public boolean getJump_class() {
        return jump_class;
    }

    public void setIf_pay(boolean if_pay) {
        this.if_pay = if_pay;
    }

    public boolean getIf_pay() {
        return if_pay;
    }



    public void setJump_class_price(String jump_class_price) {
        this.jump_class_price = jump_class_price;
    }

    public String getJump_class_price() {
        return jump_class_price;
    }

    public void setTeacher_phone(String teacher_phone) {
        this.teacher_phone = teacher_phone;
    }

    public String getTeacher_phone() {
        return teacher_phone;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
